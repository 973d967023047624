/*
 * Lets the page shown in a blNoLeakWebView be shared or sent for translation as plain text. When a
 * page finishes loading, injected script passes the page's HTML to MyJavaScriptCallback, which
 * holds it in content until onPageCleared resets it to null. shareContent and getTranslateUri turn
 * that HTML into text with toPlainText, and they do nothing while content is null. The back
 * callback stays enabled only while the web view can go back.
 */
package com.lorsaza.gphone.base.wnd;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.WebSettings;
import android.webkit.WebView;

import androidx.activity.OnBackPressedCallback;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.FragmentActivity;

import com.lorsaza.gphone.base.R;
import com.lorsaza.gphone.base.widget.blNoLeakWebView;

import java.io.IOException;
import java.io.StringReader;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Locale;
import java.util.regex.Pattern;

import org.ccil.cowan.tagsoup.HTMLSchema;
import org.ccil.cowan.tagsoup.Parser;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

import unnamed.BackPressedSetupCoroutineKt;
import unnamed.BackPressHandler;
import unnamed.HtmlToText;
import unnamed.JsCallbackBase;
import unnamed.LocaleHelper;

@SuppressLint({"AddJavascriptInterface", "SetJavaScriptEnabled"})
public final class blAboutWndHelper implements blNoLeakWebView.PageListener
{
	// Receives HTML from page script, and content stays null until a finished page reports it.
	public final static class MyJavaScriptCallback extends JsCallbackBase {
		public String content;

		@JavascriptInterface
		public void GetContent(String content) {
			// Locks on the class, which is the same lock shareContent and getTranslateUri hold
			// while reading content.
			synchronized(MyJavaScriptCallback.class) {
				this.content = content;
			}
		}
	}

	public final blNoLeakWebView webView;
	public final OnBackPressedCallback navigation;
	public final MyJavaScriptCallback callback = new MyJavaScriptCallback();

	public blAboutWndHelper(FragmentActivity activity, blNoLeakWebView webView) {
		this.webView = webView;
		this.navigation = BackPressedSetupCoroutineKt.createBackCallback(activity, true, new BackPressHandler(this));
		webView.addJavascriptInterface(callback, "JSblAboutWndCallback");
		try {
			final WebSettings settings = webView.getSettings();
			// JavaScript must be on for the script in onPageFinished to run, and any failure
			// reaching the settings is ignored.
			if (!settings.getJavaScriptEnabled()) {
				settings.setJavaScriptEnabled(true);
			}
		} catch (Exception ignored) {}
		// Registering here routes onPageFinished, onPageCleared and onNavigationChanged to this
		// helper.
		webView.listeners.add(this);
	}

	@Override
	public final void onPageFinished(WebView view) {
		if (view instanceof blNoLeakWebView) {
			blNoLeakWebView noLeakView = (blNoLeakWebView) view;
			try {
				// Wraps the root element's inner HTML in an html tag and hands it to GetContent.
				// If evaluateJavascript throws, loading a javascript: URL is the fallback.
				noLeakView.evaluateJavascript("javascript:window.JSblAboutWndCallback.GetContent('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');",
						null);
			} catch (Exception e) {
				noLeakView.loadUrl("javascript:window.JSblAboutWndCallback.GetContent('<html>'+document.getElementsByTagName('html')[0].innerHTML+'</html>');");
			}
		}
	}

	@Override
	public final void onPageCleared() {
		callback.content = null;
	}

	public final void shareContent(Context context) {
		if (null == callback.content) {
			return;
		}

		synchronized(MyJavaScriptCallback.class) {
			String plainTxt = toPlainText(callback.content);
			try {
				Intent intent = new Intent(Intent.ACTION_SEND);
				intent.putExtra(Intent.EXTRA_TEXT, plainTxt);
				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				intent.setType("text/plain");

				context.startActivity(Intent.createChooser(
						intent, context.getString(R.string.share)));
			} catch (ActivityNotFoundException ignored) {
				// With no app able to take the text, a dialog tells the user instead.
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setMessage(R.string.share_application_not_found);
				builder.setPositiveButton(2131886204, null);
				builder.show();
			}
		}
	}

	// Parses loose HTML with TagSoup and gathers its text through HtmlToText's handler, with no
	// length cap and with line breaks kept. Parse errors are swallowed, so any text gathered
	// before an error is still returned, trimmed.
	public static String toPlainText(String htmlTxt) {
		if (HtmlToText.schema == null) {
			HtmlToText.schema = new HTMLSchema();
		}
		StringReader reader = new StringReader(htmlTxt);
		// Reserves two thirds of the HTML length as a guess; for example, 300 characters of HTML
		// reserves 200.
		StringBuilder builder = new StringBuilder(htmlTxt.length() * 2 / 3);
		HtmlToText.TextExtractHandler handler = new HtmlToText.TextExtractHandler();
		handler.text = builder;
		handler.maxLength = Integer.MAX_VALUE;
		handler.keepLineBreaks = true;
		handler.separatorPattern = Pattern.compile("\r?\n+");
		handler.whitespacePattern = Pattern.compile("\\s+");
		// a parser with TagSoup's default features
		Parser parser = new Parser();
		try {
			parser.setProperty("http://www.ccil.org/~cowan/tagsoup/properties/schema", HtmlToText.schema);
			parser.setContentHandler(handler);
			parser.setFeature("http://xml.org/sax/features/namespaces", false);
			parser.parse(new InputSource(reader));
		} catch (SAXException | IOException ignored) {}
		reader.close();
		return builder.toString().trim();
	}

	@Override
	public final void onNavigationChanged() {
		navigation.setEnabled(webView.canGoBack());
	}

	public final Uri getTranslateUri(Context context) {
		if (null == callback.content) {
			return null;
		}

		synchronized(MyJavaScriptCallback.class) {
			Locale locale = LocaleHelper.getContextLocale(context);
			String lang = locale.getLanguage().toLowerCase(Locale.ENGLISH);
			// Chinese gets a region suffix: country CN gives zh-CN, any other non-empty country
			// gives zh-TW, and no country leaves plain zh.
			if (lang.equals("zh")) {
				String country = locale.getCountry().toUpperCase(Locale.ENGLISH);
				if (!TextUtils.isEmpty(country)) {
					if (country.equals("CN")) {
						lang += "-CN";
					} else {
						lang += "-TW";
					}
				}
			}

			String plainTxt = toPlainText(callback.content);
			final Uri resultUri;
			try {
				// Builds a translation address from an auto source language, the target language
				// and the URL-encoded text. An encoding failure returns null.
				resultUri = Uri.parse("http://translate.google.com/#auto/" +
						lang + "/" + URLEncoder.encode(plainTxt, "UTF-8"));
			} catch (Exception e) {
				return null;
			}
			return resultUri;
		}
	}
}
