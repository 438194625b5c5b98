// Stand-in for the light-effect library's effect listener type: only named as a type by the app, so it declares no callback.
package listener;

public interface EffectListener {
}
