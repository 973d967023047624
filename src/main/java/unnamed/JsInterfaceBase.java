package unnamed;

/**
 * Base of the objects that a page in a WebView calls through addJavascriptInterface; only their
 * methods marked @JavascriptInterface are reachable from the page.
 */
public abstract class JsInterfaceBase {
}
