// Stand-in for the vendor tab kit's start-over effect callback type: the tab item accepts one but calls nothing on it, so it declares no callback.
package indicator;

public interface StartOverEffectCallback {
}
