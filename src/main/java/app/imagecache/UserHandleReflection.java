/*
 * Reads the current user id by calling UserHandle.myUserId through reflection, logging the error
 * and returning 0 if any step fails.
 */
package app.imagecache;

public abstract class UserHandleReflection {
    public static int getMyUserId() {
        int userId = 0;
        try {
            Class cls = Class.forName("android.os.UserHandle");
            userId = (int) cls.getMethod("myUserId").invoke(cls);
        } catch (Exception e) {
            PelsaLiaLog.error("UserHandlerReflection", "myUserId e:" + e);
        }
        return userId;
    }
}
