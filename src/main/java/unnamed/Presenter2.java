package unnamed;

/**
 * A window's or dialog's ad presenter, made once by CreateAdManager or createPresenter. The base
 * shows nothing; AdViewHelper shows the window's banner container when ads are enabled.
 */
public class Presenter2 {
}
