package com.lorsaza.gphone.base.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.util.AttributeSet;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.util.ArrayList;

/**
 * A web view that tells its listeners when a page starts (the old page is gone), when it has
 * finished, and when the history changed. destroy drops the listeners, so the view holds on to
 * none of them afterwards.
 */
public class blNoLeakWebView extends WebView {
	public interface PageListener {
		default void onPageFinished(WebView view) {
		}

		default void onPageCleared() {
		}

		default void onNavigationChanged() {
		}
	}

	public final ArrayList<PageListener> listeners = new ArrayList<>();

	public blNoLeakWebView(Context context) {
		super(context);
		setWebViewClient(new PageClient());
	}

	public blNoLeakWebView(Context context, AttributeSet attrs) {
		super(context, attrs);
		setWebViewClient(new PageClient());
	}

	public final class PageClient extends WebViewClient {
		@Override
		public void onPageStarted(WebView view, String url, Bitmap favicon) {
			super.onPageStarted(view, url, favicon);
			for (PageListener listener : new ArrayList<>(listeners)) {
				listener.onPageCleared();
			}
		}

		@Override
		public void onPageFinished(WebView view, String url) {
			super.onPageFinished(view, url);
			for (PageListener listener : new ArrayList<>(listeners)) {
				listener.onPageFinished(view);
			}
		}

		@Override
		public void doUpdateVisitedHistory(WebView view, String url, boolean isReload) {
			super.doUpdateVisitedHistory(view, url, isReload);
			for (PageListener listener : new ArrayList<>(listeners)) {
				listener.onNavigationChanged();
			}
		}
	}

	@Override
	public void destroy() {
		listeners.clear();
		super.destroy();
	}
}
