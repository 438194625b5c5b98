package accessibility;

import android.content.Context;
import android.view.View;
import android.view.accessibility.AccessibilityEvent;
import android.view.accessibility.AccessibilityManager;
import android.view.accessibility.AccessibilityNodeInfo;

import com.vivo.moodcube.MoodCubeApplication;

/**
 * Screen-reader helpers. A view's role ("button", "switch", ...) goes into the node extras under
 * "AccessibilityNodeInfo.roleDescription", as the panels do inline; an action text labels the
 * click action ("double-tap to activate"). The announcer reads a text out at once.
 * The setters are offered under the several names the panels call them by.
 */
public class AccessibilityUtils {
    private static final String ROLE_DESCRIPTION = "AccessibilityNodeInfo.roleDescription";

    private static AccessibilityUtils sInstance;

    public static synchronized AccessibilityUtils getInstance() {
        if (sInstance == null) {
            sInstance = new AccessibilityUtils();
        }
        return sInstance;
    }

    public static AccessibilityUtils getAnnouncer() {
        return getInstance();
    }

    /** Reads the text out when a screen reader is on. */
    public void announce(CharSequence text) {
        Context context = MoodCubeApplication.getAppContext();
        if (context == null || text == null) {
            return;
        }
        AccessibilityManager manager = (AccessibilityManager) context.getSystemService(Context.ACCESSIBILITY_SERVICE);
        if (manager == null || !manager.isEnabled()) {
            return;
        }
        AccessibilityEvent event = AccessibilityEvent.obtain(AccessibilityEvent.TYPE_ANNOUNCEMENT);
        event.setPackageName(context.getPackageName());
        event.setClassName(AccessibilityUtils.class.getName());
        event.getText().add(text);
        manager.sendAccessibilityEvent(event);
    }

    public void speak(CharSequence text) {
        announce(text);
    }

    /**
     * Gives the view a role and, when action is not null, a label for its click action. A
     * selected view is reported as selected.
     */
    public static void setAccessibilityText(View view, final String role, final String action, final boolean selected) {
        if (view == null) {
            return;
        }
        view.setAccessibilityDelegate(new View.AccessibilityDelegate() {
            @Override
            public void onInitializeAccessibilityNodeInfo(View host, AccessibilityNodeInfo info) {
                super.onInitializeAccessibilityNodeInfo(host, info);
                if (role != null) {
                    info.getExtras().putCharSequence(ROLE_DESCRIPTION, role);
                }
                if (action != null) {
                    info.addAction(new AccessibilityNodeInfo.AccessibilityAction(AccessibilityNodeInfo.ACTION_CLICK, action));
                }
                if (selected) {
                    info.setSelected(true);
                }
            }
        });
    }

    public static void setAccessibilityRoleAndAction(View view, String role, String action, boolean selected) {
        setAccessibilityText(view, role, action, selected);
    }

    public static void setAccessibilityDescription(View view, String role, String action, boolean selected) {
        setAccessibilityText(view, role, action, selected);
    }

    public static void setAccessibilityAction(View view, String role, String action, boolean selected) {
        setAccessibilityText(view, role, action, selected);
    }

    public static void setActionDescription(View view, String role, String action, boolean selected) {
        setAccessibilityText(view, role, action, selected);
    }

    public static void setSpeechButton(View view, String role, String action, boolean selected) {
        setAccessibilityText(view, role, action, selected);
    }

    public static void setAccessibilityTexts(View view, String role, String action) {
        setAccessibilityText(view, role, action, false);
    }

    public static void setRoleAndActionDescription(View view, String role, String action) {
        setAccessibilityText(view, role, action, false);
    }

    public static void setButtonDescription(View view, String role, String action) {
        setAccessibilityText(view, role, action, false);
    }

    public static void setAccessibilityInfo(View view, String role, String action) {
        setAccessibilityText(view, role, action, false);
    }

    public static void setRoleWithAction(View view, String role, String action) {
        setAccessibilityText(view, role, action, false);
    }

    public static void setAccessibilityRole(View view, String role) {
        setAccessibilityText(view, role, null, false);
    }

    public static void setRoleDescription(View view, String role) {
        setAccessibilityText(view, role, null, false);
    }

    public static void setSpeechRole(View view, String role) {
        setAccessibilityText(view, role, null, false);
    }

    public static void setRole(View view, String role) {
        setAccessibilityText(view, role, null, false);
    }

    /** A role for a view that is already the chosen one: it is reported as selected. */
    public static void setSelectedDescription(View view, String role) {
        setAccessibilityText(view, role, null, true);
    }

    /** Plain description: drops any role or selected state set before. */
    public static void setDescription(View view, String description) {
        if (view == null) {
            return;
        }
        view.setContentDescription(description);
        view.setAccessibilityDelegate(null);
    }

    /** Lets the screen reader stop on the view. */
    public static void setAccessibilityFocusable(View view) {
        if (view == null) {
            return;
        }
        view.setFocusable(true);
        view.setImportantForAccessibility(View.IMPORTANT_FOR_ACCESSIBILITY_YES);
    }

    public static void setSpeechFocusable(View view) {
        setAccessibilityFocusable(view);
    }
}
