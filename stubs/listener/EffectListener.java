// Stand-in for the light-effect library's effect listener type (the app only names the type; no callback of it is used).
package listener;

public interface EffectListener {
}
