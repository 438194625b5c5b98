/*
 * Drives the wallpaper style panel. It builds four style items once and keeps them in a shared
 * list, applies the chosen style's effect through the singleton style manager, and forwards step
 * positions to the behavior wallpaper utility. Each selection first announces an accessibility tip
 * based on the item's button state, and a weather item in state 0 waits for the weather check
 * before its effect is applied. The apply methods post their setTarget call through MainHandler
 * and only log a failed result. selectWallpaper reads the list that loadItems fills, so loadItems
 * must run before selecting by index.
 */
package app.wallpaper.panel;

import app.imagecache.PelsaLiaLog;
import app.wallpaper.deform.CrossFadeDrawable;
import app.wallpaper.deform.DeformContentLayout;
import app.wallpaper.deform.DeformWallpaperStyleItem;
import app.wallpaper.deform.DeformWallpaperStyleManager;
import app.pelsalia.environment.EnvironmentManager;
import app.weather.WeatherTransitModel;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.TransitionDrawable;

import com.vivo.moodcube.R;
import com.vivo.moodcube.ui.welravex.wallpaper.behavior.BehaviorWallpaperUtilsV20;

import java.util.ArrayList;
import java.util.List;

import accessibility.AccessibilityUtils;
import app.imagecache.MainHandler;

public class WallpaperPanelPresenter {
    public DeformWallpaperStyleManager wallpaperManager;
    /**
     * Holds the four style items once they are loaded. hasActiveItem, setItemsChecked,
     * setItemsMode and selectWallpaper all walk or index this list.
     */
    public List items = new ArrayList();
    public PanelListener listener;
    public Context context;
    public DeformContentLayout wallpaperHost;

    public WallpaperPanelPresenter(Context context, DeformContentLayout wallpaperHost) {
        this.context = context;
        this.wallpaperHost = wallpaperHost;
        // The manager is the shared singleton, so its connection and effect state are the same for
        // every presenter.
        this.wallpaperManager = DeformWallpaperStyleManager.getInstance();
    }

    /**
     * Connects only when the manager reports no connection, so repeated calls while connected do
     * nothing. The string is passed along to connectWelravex.
     */
    public void ensureServiceBound() {
        if (!this.wallpaperManager.isWelravexConnected()) {
            this.wallpaperManager.connectWelravex("checkServiceBinding");
        }
    }

    public List getItems() {
        return this.items;
    }

    public List loadItems() {
        // Recreates the list if it has been set to null, since the field is public and can be
        // replaced from outside.
        if (this.items == null) {
            this.items = new ArrayList();
        }

        // Items are built only while the list is empty, so later calls return the cached items
        // unchanged. The order is mono (style 0), blur (2), weather (6), light (4), so a list
        // index is not the style value: index 2 holds style 6.
        if (this.items.isEmpty()) {
            DeformWallpaperStyleItem monoItem = new DeformWallpaperStyleItem();
            monoItem.setWallpaperStyle(0);
            monoItem.setDrawables(EnvironmentManager.getInstance().getStyleMonoDrawables());
            monoItem.setTitle(this.context.getResources().getString(R.string.wallpaper_name_mono));
            monoItem.setDisabledTitle(this.context.getResources().getString(R.string.wallpaper_name_mono_disable));
            // The cast requires this drawable resource to be a TransitionDrawable. Any other type
            // fails with a ClassCastException.
            monoItem.setTransition((TransitionDrawable)this.context.getDrawable(R.drawable.deform_decolor_transition));
            monoItem.setIcon(this.context.getDrawable(R.drawable.decolor_normal));
            this.items.add(monoItem);
            DeformWallpaperStyleItem blurItem = new DeformWallpaperStyleItem();
            blurItem.setWallpaperStyle(2);
            blurItem.setDrawables(EnvironmentManager.getInstance().getStyleBlurDrawables());
            blurItem.setTitle(this.context.getString(R.string.wallpaper_name_blur));
            blurItem.setDisabledTitle(this.context.getString(R.string.wallpaper_name_blur_disable));
            blurItem.setTransition((TransitionDrawable)this.context.getDrawable(R.drawable.deform_blur_transition));
            blurItem.setIcon(this.context.getDrawable(R.drawable.blur_normal));
            this.items.add(blurItem);
            DeformWallpaperStyleItem weatherItem = new DeformWallpaperStyleItem();
            weatherItem.setWallpaperStyle(6);
            weatherItem.setDrawables(EnvironmentManager.getInstance().getStyleWeatherDrawables());
            weatherItem.setTitle(this.context.getString(R.string.wallpaper_name_weather));
            weatherItem.setDisabledTitle(this.context.getString(R.string.wallpaper_name_weather_disable));
            // Weather and light use a two-layer CrossFadeDrawable made of their enabled art and
            // the shared disabled art, instead of a transition resource.
            Drawable[] weatherDrawables = new Drawable[]{this.context.getResources().getDrawable(R.drawable.weather_normal_enable), this.context.getResources().getDrawable(R.drawable.deform_wallpaper_style_unenable)};
            weatherItem.setCrossFadeDrawable(new CrossFadeDrawable(weatherDrawables));
            weatherItem.setIcon(this.context.getDrawable(R.drawable.weather_normal));
            this.items.add(weatherItem);
            DeformWallpaperStyleItem lightItem = new DeformWallpaperStyleItem();
            lightItem.setWallpaperStyle(4);
            lightItem.setDrawables(EnvironmentManager.getInstance().getStyleLightDrawables());
            lightItem.setTitle(this.context.getString(R.string.wallpaper_name_light));
            lightItem.setDisabledTitle(this.context.getString(R.string.wallpaper_name_light_disable));
            Drawable[] lightDrawables = new Drawable[]{this.context.getResources().getDrawable(R.drawable.light_normal_enable), this.context.getResources().getDrawable(R.drawable.deform_wallpaper_style_unenable)};
            lightItem.setCrossFadeDrawable(new CrossFadeDrawable(lightDrawables));
            lightItem.setIcon(this.context.getDrawable(R.drawable.light_normal));
            this.items.add(lightItem);
        }

        return this.items;
    }

    /**
     * Returns true if any item's button state is 3, and once found is true it stays true for the
     * rest of the loop. For states [0, 3, 0, 0] it turns true at index 1 and true is returned. An
     * empty list gives false.
     */
    public boolean hasActiveItem() {
        boolean found = false;
        if (!this.items.isEmpty()) {
            for(int i = 0; i < this.items.size(); ++i) {
                int hit;
                if (!found && ((DeformWallpaperStyleItem)this.items.get(i)).getCurrentButtonState() == 3) {
                    hit = 1;
                } else {
                    hit = found ? 1 : 0;
                }

                found = hit != 0;
            }
        }

        return found;
    }

    /**
     * Pushes the same open flag to every item. An empty list is left alone.
     */
    public void setItemsChecked(boolean open) {
        if (!this.items.isEmpty()) {
            for(int i = 0; i < this.items.size(); ++i) {
                ((DeformWallpaperStyleItem)this.items.get(i)).setOpen(open);
            }
        }

    }

    /**
     * Sets one shared state value on every item.
     */
    public void setItemsMode(int state) {
        if (!this.items.isEmpty()) {
            for(int i = 0; i < this.items.size(); ++i) {
                ((DeformWallpaperStyleItem)this.items.get(i)).setState(state);
            }
        }

    }

    /**
     * Every apply method goes through here, so its setTarget call runs later from MainHandler's
     * queue rather than inside the caller.
     */
    public final void postToBackground(Runnable r) {
        MainHandler.post(r);
    }

    /**
     * Asks the shared manager to sync its current state. Nothing in this presenter is cleared.
     */
    public void release() {
        DeformWallpaperStyleManager.getInstance().syncCurrentState();
    }

    public void setListener(PanelListener listener) {
        this.listener = listener;
    }

    /**
     * The four apply methods differ only in the tag passed to setTarget, and applyVirtualStep also
     * scales its position.
     */
    public void applyLightStep(final int position) {
        this.postToBackground(new Runnable() {
            @Override
            public void run() {
                boolean success = BehaviorWallpaperUtilsV20.getInstance().setTarget(position, "setLightStepTarget");
                PelsaLiaLog.debug("Launcher.WallPaperPanelPresenter", "setLightStepTarget hotPosition" + position);
                // A false result is only logged. The caller gets no signal and nothing is retried.
                if (!success) {
                    PelsaLiaLog.debug("Launcher.WallPaperPanelPresenter", "setLightStepTarget " + position + " error");
                }

            }
        });
    }

    public void applyPhysicalStep(final int position) {
        this.postToBackground(new Runnable() {
            @Override
            public void run() {
                boolean success = BehaviorWallpaperUtilsV20.getInstance().setTarget(position, "setPhysicalStepTarget");
                PelsaLiaLog.debug("Launcher.WallPaperPanelPresenter", "setPhysicalStepTarget hotPosition" + position);
                if (!success) {
                    PelsaLiaLog.debug("Launcher.WallPaperPanelPresenter", "setPhysicalStepTarget " + position + " error");
                }

            }
        });
    }

    public void applyTarget(final int position) {
        this.postToBackground(new Runnable() {
            @Override
            public void run() {
                boolean success = BehaviorWallpaperUtilsV20.getInstance().setTarget(position, "setTarget");
                PelsaLiaLog.debug("Launcher.WallPaperPanelPresenter", "setTarget hotPosition" + position);
                if (!success) {
                    PelsaLiaLog.debug("Launcher.WallPaperPanelPresenter", "setTarget " + position + " error");
                }

            }
        });
    }

    public void applyVirtualStep(final int position) {
        this.postToBackground(new Runnable() {
            @Override
            public void run() {
                // Integer division drops the remainder: position 2500 targets 2, and 999 targets
                // 0.
                boolean success = BehaviorWallpaperUtilsV20.getInstance().setTarget(position / 1000, "setVirtualStepTarget");
                PelsaLiaLog.debug("Launcher.WallPaperPanelPresenter", "setVirtualStepTarget, hotPosition" + position);
                if (!success) {
                    PelsaLiaLog.debug("Launcher.WallPaperPanelPresenter", "setVirtualStepTarget, " + position + " error");
                }

            }
        });
    }

    /**
     * Indexes into the list that loadItems filled. An index outside it throws before anything is
     * announced or applied.
     */
    public void selectWallpaper(final int index) {
        PelsaLiaLog.debug("Launcher.WallPaperPanelPresenter", "setWallPaperEffect select: " + index);
        final DeformWallpaperStyleItem item = (DeformWallpaperStyleItem)this.getItems().get(index);
        this.showSpeechTip(item);
        // Only a weather item in button state 0 is gated. Its effect is set on onDismiss, on
        // onAvailable, or on onChecked when available is true; onChecked with false applies
        // nothing.
        if (item.getCurrentButtonState() == 0) {
            if (item.getWallpaperStyle() == 6) {
                WeatherTransitModel.getInstance().checkWeather(new WeatherTransitModel.Callback() {
                    @Override
                    public void onChecked(boolean available) {
                        PelsaLiaLog.debug("Launcher.WallPaperPanelPresenter", "onCheckResult:  " + available);
                        if (available) {
                            WallpaperPanelPresenter.this.wallpaperManager.setWallpaperEffect(item.getWallpaperStyle());
                        }

                    }

                    @Override
                    public void onDismiss() {
                        PelsaLiaLog.debug("Launcher.WallPaperPanelPresenter", "onWeatherAppInstalled ");
                        WallpaperPanelPresenter.this.wallpaperManager.setWallpaperEffect(item.getWallpaperStyle());
                    }

                    @Override
                    public void onAvailable() {
                        PelsaLiaLog.debug("Launcher.WallPaperPanelPresenter", "onWeatherAppInstalled ");
                        WallpaperPanelPresenter.this.wallpaperManager.setWallpaperEffect(item.getWallpaperStyle());
                    }
                });
            } else {
                this.wallpaperManager.setWallpaperEffect(item.getWallpaperStyle());
            }
        } else {
            // Any state other than 0 applies the item's style directly.
            this.wallpaperManager.setWallpaperEffect(item.getWallpaperStyle());
        }

    }

    /**
     * State 0 announces the title followed by the already-open text, and state 3 the title with
     * the already-close text. Any other state announces only the disable text, without a title.
     */
    public final void showSpeechTip(final DeformWallpaperStyleItem item) {
        String tip;
        if (item.getCurrentButtonState() == 0) {
            StringBuilder openBuilder = new StringBuilder();
            openBuilder.append(item.getTitle());
            openBuilder.append(this.context.getString(R.string.speech_tip_already_open));
            tip = openBuilder.toString();
        } else if (item.getCurrentButtonState() == 3) {
            StringBuilder closeBuilder = new StringBuilder();
            closeBuilder.append(item.getTitle());
            closeBuilder.append(this.context.getString(R.string.speech_tip_already_close));
            tip = closeBuilder.toString();
        } else {
            tip = this.context.getString(R.string.speech_tip_disable);
        }

        AccessibilityUtils.getInstance().announce(tip);
    }

    public interface PanelListener {
    }
}
