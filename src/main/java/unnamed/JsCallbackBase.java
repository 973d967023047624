package unnamed;

/**
 * Base of the objects that a page's script reaches through WebView.addJavascriptInterface.
 */
public abstract class JsCallbackBase {
}
