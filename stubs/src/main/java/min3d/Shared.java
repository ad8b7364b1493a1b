// Stand-in for the min3d framework's min3d.Shared: holds the Context the renderer hands over.
package min3d;

import android.content.Context;

public class Shared {
	private static Context context;

	public static Context context() {
		return context;
	}

	public static void context(Context c) {
		context = c;
	}
}
