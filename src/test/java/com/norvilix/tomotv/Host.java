package com.norvilix.tomotv;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.IntentService;
import android.app.Service;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.content.pm.Signature;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.Bitmap;
import android.os.Environment;
import android.os.IBinder;
import android.os.Looper;
import android.view.SurfaceHolder;
import android.view.SurfaceView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.android.vending.billing.InAppBillingService;
import com.norvilix.tomokidsfreesong.global.R;
import com.norvilix.tomotv.contentdownloader.DownloadService;
import com.norvilix.tomotv.server.TvServer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.lang.reflect.Method;
import java.net.ContentHandler;
import java.net.URLConnection;
import java.util.ArrayList;
import java.util.List;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowApplication;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowStatFs;
import org.robolectric.shadows.ShadowSurfaceView;

/**
 * Plays the parts of the Android system that Robolectric leaves to the caller, and no more: it
 * starts the activity that the current one asked for, runs the services that were started or
 * bound, and idles the main looper while background threads (network, downloads) finish. It
 * prints each screen it passes with its visible text and saves a PNG of it under target/screens.
 */
public class Host {

	/**
	 * These four lists run in parallel: index i of each belongs to the same activity, oldest
	 * first.
	 */
	public final List<Activity> m_arrActivities = new ArrayList<>();
	public final List<ActivityController<? extends Activity>> m_arrControllers = new ArrayList<>();
	private final List<Activity> m_arrParents = new ArrayList<>();
	private final List<Integer> m_arrRequestCodes = new ArrayList<>();
	/** Intents for other apps (browser, market, mail): the system would hand them on. */
	public final List<Intent> m_arrExternalIntents = new ArrayList<>();

	/** The device plays any media it is given: one second long, prepared at once. */
	public Host() {
		// Tests may replace this provider after construction, since the constructor runs before
		// their setup.
		ShadowMediaPlayer.setMediaInfoProvider(dataSource -> new ShadowMediaPlayer.MediaInfo(1000, 0));
		// a mounted SD card with free space
		ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
		// 2^20 blocks in total with 2^19 free and 2^19 available, so half of each store is free.
		ShadowStatFs.registerStats(Environment.getExternalStorageDirectory(), 1 << 20, 1 << 19, 1 << 19);
		ShadowStatFs.registerStats(Environment.getDataDirectory(), 1 << 20, 1 << 19, 1 << 19);
		// an installed app is signed; this one with a test certificate of its own
		shadowOf(RuntimeEnvironment.getApplication().getPackageManager()).getInternalMutablePackageInfo(
				RuntimeEnvironment.getApplication().getPackageName()).signatures = new Signature[] { new Signature("0a0b0c0d") };
		// Bound before any activity starts, so an early bindService already finds its binder.
		bind(DownloadService.class);
		// the store app's billing service, which apps bind by its action and the store's package
		bind(InAppBillingService.class, new Intent("com.android.vending.billing.InAppBillingService.BIND").setPackage("com.android.vending"));
		// Android's URLConnection.getContent() hands back the stream of an image (the desktop JVM decodes it itself);
		// the factory is the JVM's, set once for all tests
		try {
			// Other types get null, which leaves the JVM's own handlers. Setting a second factory
			// throws an Error, which is caught below.
			URLConnection.setContentHandlerFactory(type -> type != null && type.startsWith("image/") ? new ContentHandler() {
				@Override
				public Object getContent(URLConnection connection) throws IOException {
					return connection.getInputStream();
				}
			} : null);
		} catch (Error alreadySet) {
			// set by an earlier test
		}
	}

	public static void startServer() {
		TvServer.start();
		TvServer.reset();
	}

	/** The launcher's start: IntroAct with MAIN/LAUNCHER. */
	public Activity launch() {
		Intent intent = new Intent(Intent.ACTION_MAIN);
		intent.addCategory(Intent.CATEGORY_LAUNCHER);
		intent.setClassName(RuntimeEnvironment.getApplication(), "com.norvilix.tomotv.activity.IntroAct");
		return start(intent);
	}

	public Activity start(Intent intent) {
		// Request code -1 marks a plain start: no parent gets a result.
		return start(intent, null, -1);
	}

	@SuppressWarnings("unchecked")
	private Activity start(Intent intent, Activity parent, int nRequestCode) {
		try {
			// The intent must name a class. An intent without a component throws here.
			Class<? extends Activity> cls = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
			// Only a live top is paused. A finishing one is torn down later in step.
			if (top() != null && !top().isFinishing())
				m_arrControllers.get(m_arrControllers.size() - 1).pause();
			ActivityController<? extends Activity> controller = Robolectric.buildActivity(cls, intent).setup();
			m_arrControllers.add(controller);
			m_arrActivities.add(controller.get());
			m_arrParents.add(parent);
			m_arrRequestCodes.add(nRequestCode);
			// Without this, code that waits for surfaceCreated (the player's surface) would never
			// run.
			createSurfaces(controller.get().getWindow().getDecorView());
			show(controller.get());
			return controller.get();
		} catch (ClassNotFoundException e) {
			throw new RuntimeException(e);
		}
	}

	/** The shown window's surfaces are made: each SurfaceView's callbacks hear surfaceCreated. */
	private static void createSurfaces(View v) {
		if (v instanceof SurfaceView) {
			ShadowSurfaceView.FakeSurfaceHolder holder = shadowOf((SurfaceView) v).getFakeSurfaceHolder();
			// Copied first, since a callback may add or remove callbacks while it is being called.
			for (SurfaceHolder.Callback callback : new ArrayList<>(holder.getCallbacks()))
				callback.surfaceCreated(holder);
		}
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				createSurfaces(((ViewGroup) v).getChildAt(i));
	}

	/** Runs the system's work until the named activity runs (on top or under a popup), or the time is up. */
	public <T extends Activity> T runUntil(Class<T> target, long lTimeoutMs) {
		long lEnd = System.currentTimeMillis() + lTimeoutMs;
		T found;
		// find runs before the first step, so an activity already running returns at once. Null
		// when the time runs out.
		while ((found = find(target)) == null && System.currentTimeMillis() < lEnd)
			step();
		return found;
	}

	/** Runs the system's work until the condition holds, or the time is up; tells whether it holds. */
	public boolean runUntil(java.util.function.BooleanSupplier condition, long lTimeoutMs) {
		long lEnd = System.currentTimeMillis() + lTimeoutMs;
		while (!condition.getAsBoolean() && System.currentTimeMillis() < lEnd)
			step();
		// Checked once more, so a condition met on the last step still counts.
		return condition.getAsBoolean();
	}

	/** The newest running activity of the class, or null. */
	public <T extends Activity> T find(Class<T> target) {
		// Finishing activities are skipped, although they stay listed until step removes them.
		for (int i = m_arrActivities.size() - 1; i >= 0; i--)
			if (target.isInstance(m_arrActivities.get(i)) && !m_arrActivities.get(i).isFinishing())
				return target.cast(m_arrActivities.get(i));
		return null;
	}

	/** The request code the running activity was started with by its caller (-1: a plain start). */
	public int requestCodeOf(Activity activity) {
		// An activity that is not listed gives index -1, and get throws.
		return m_arrRequestCodes.get(m_arrActivities.indexOf(activity));
	}

	/** Runs the system's work for the given time. */
	public void runFor(long lMs) {
		long lEnd = System.currentTimeMillis() + lMs;
		while (System.currentTimeMillis() < lEnd)
			step();
	}

	public Activity top() {
		return m_arrActivities.isEmpty() ? null : m_arrActivities.get(m_arrActivities.size() - 1);
	}

	/** One round: idle the main looper, run started or bound services, start a requested activity. */
	public void step() {
		shadowOf(Looper.getMainLooper()).idle();
		ShadowApplication app = shadowOf(RuntimeEnvironment.getApplication());
		Intent service;
		while ((service = app.getNextStartedService()) != null)
			runService(service);
		// the instrumentation keeps every start twice: with its request code, and as a plain intent
		// (its queue is global: with no activity running, e.g. a start from a notification, any activity's shadow reads it)
		ShadowActivity.IntentForResult next;
		while ((next = shadowOf(top() != null ? top() : new Activity()).getNextStartedActivityForResult()) != null) {
			// Drops the plain copy of the same start, so the loop below does not start it twice.
			app.getNextStartedActivity();
			// Request code -1 comes from startActivity, so no parent is recorded.
			startOrHandOn(next.intent, next.requestCode >= 0 ? top() : null, next.requestCode);
		}
		Intent appNext;
		while ((appNext = app.getNextStartedActivity()) != null)
			startOrHandOn(appNext, null, -1);
		// Walks from the top down, so removing index i does not move the entries still to visit.
		for (int i = m_arrActivities.size() - 1; i >= 0; i--) {
			Activity a = m_arrActivities.get(i);
			if (!a.isFinishing())
				continue;
			Activity parent = m_arrParents.get(i);
			// As on a device, a result goes back only for a start with a request code.
			if (parent != null && m_arrRequestCodes.get(i) >= 0)
				shadowOf(parent).receiveResult(a.getIntent(), shadowOf(a).getResultCode(), shadowOf(a).getResultIntent());
			m_arrControllers.get(i).pause().stop().destroy();
			m_arrActivities.remove(i);
			m_arrControllers.remove(i);
			m_arrParents.remove(i);
			m_arrRequestCodes.remove(i);
			// The activity below resumes only when the removed one was the top, and only if it is
			// not finishing too.
			if (i == m_arrActivities.size() && i > 0 && !top().isFinishing())
				m_arrControllers.get(i - 1).resume();
		}
		try {
			// Real time for background threads to post their work to the main looper.
			Thread.sleep(10);
		} catch (InterruptedException e) {
			Thread.currentThread().interrupt();
		}
		// the device's clock runs on with the time waited
		shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(10));
	}

	private void startOrHandOn(Intent intent, Activity parent, int nRequestCode) {
		// Only intents that name a class of this app are started. The rest are recorded, not run.
		if (intent.getComponent() != null
				&& intent.getComponent().getPackageName().equals(RuntimeEnvironment.getApplication().getPackageName()))
			start(intent, parent, nRequestCode);
		else
			m_arrExternalIntents.add(intent);
	}

	/** Creates the service, hands its binder to bindService callers and runs its start command. */
	public void runService(Intent intent) {
		try {
			ComponentName cn = intent.getComponent();
			if (cn == null) {
				// an implicit intent (e.g. a notification action's) goes to the service whose intent-filter takes it
				ResolveInfo info = RuntimeEnvironment.getApplication().getPackageManager().resolveService(intent, 0);
				// No service takes the implicit intent, so it is dropped.
				if (info == null)
					return;
				cn = new ComponentName(info.serviceInfo.packageName, info.serviceInfo.name);
			}
			@SuppressWarnings("unchecked")
			Class<? extends Service> cls = (Class<? extends Service>) Class.forName(cn.getClassName());
			Service service = Robolectric.buildService(cls, intent).create().get();
			// onHandleIntent would normally run on the service's worker thread. Here it runs at
			// once, on this thread.
			if (service instanceof IntentService) {
				Method m = IntentService.class.getDeclaredMethod("onHandleIntent", Intent.class);
				m.setAccessible(true);
				m.invoke(service, intent);
			} else {
				// Every start gets flags 0 and startId 1.
				service.onStartCommand(intent, 0, 1);
			}
		} catch (Exception e) {
			// Any failure inside the service fails the test.
			throw new RuntimeException(e);
		}
	}

	/** Creates a service for bindService callers: its binder goes to the shadow application. */
	public Service bind(Class<? extends Service> cls) {
		Service service = Robolectric.buildService(cls).create().get();
		// onBind is called once here, and every later bindService for the class gets this binder.
		IBinder binder = service.onBind(new Intent(RuntimeEnvironment.getApplication(), cls));
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
				new ComponentName(RuntimeEnvironment.getApplication(), cls), binder);
		return service;
	}

	/** Creates a service for bindService callers that name it by an intent without its class (action, package). */
	public Service bind(Class<? extends Service> cls, Intent intent) {
		Service service = Robolectric.buildService(cls, intent).create().get();
		shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindServiceForIntent(intent,
				new ComponentName(RuntimeEnvironment.getApplication(), cls), service.onBind(intent));
		return service;
	}

	/** The app's database, as the app left it (DBManager's data.db). */
	public static SQLiteDatabase database() {
		// Opened read-write so a test can change rows. The caller closes it.
		return SQLiteDatabase.openDatabase(RuntimeEnvironment.getApplication().getDatabasePath("data.db").getPath(), null,
				SQLiteDatabase.OPEN_READWRITE);
	}

	/** The category ids that the screen's tiles carry. */
	public static List<Integer> categoryIds(Activity activity) {
		List<Integer> ids = new ArrayList<>();
		collectCategories(activity.getWindow().getDecorView(), ids);
		return ids;
	}

	private static void collectCategories(View v, List<Integer> ids) {
		Object tag = v.getTag(R.id.key_category_id);
		// Only the tile's own visibility is checked, so a visible tile under a hidden parent still
		// counts.
		if (tag instanceof Integer && v.getVisibility() == View.VISIBLE)
			ids.add((Integer) tag);
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collectCategories(((ViewGroup) v).getChildAt(i), ids);
	}

	/** Prints the screen's visible text and saves a PNG of it. */
	public static String show(Activity activity) {
		shadowOf(Looper.getMainLooper()).idle();
		View decor = activity.getWindow().getDecorView();
		StringBuilder sb = new StringBuilder();
		collectText(decor, sb);
		String name = activity.getClass().getSimpleName();
		save(decor, name);
		// a popup of the screen is a window of its own
		Dialog dialog = ShadowDialog.getLatestDialog();
		// Only the latest dialog is looked at, and only if it belongs to this activity.
		if (dialog != null && dialog.isShowing() && ownerOf(dialog) == activity) {
			sb.append("[popup] ");
			collectText(dialog.getWindow().getDecorView(), sb);
			save(dialog.getWindow().getDecorView(), name + "-popup");
		}
		System.out.println("[screen] " + name + ": " + sb.toString().trim());
		return sb.toString();
	}

	private static Activity ownerOf(Dialog dialog) {
		android.content.Context c = dialog.getContext();
		// A dialog's context may wrap its activity. Unwrapping finds the owner, or null for a
		// non-activity context.
		while (c instanceof android.content.ContextWrapper && !(c instanceof Activity))
			c = ((android.content.ContextWrapper) c).getBaseContext();
		return c instanceof Activity ? (Activity) c : null;
	}

	public static String text(Activity activity) {
		StringBuilder sb = new StringBuilder();
		collectText(activity.getWindow().getDecorView(), sb);
		return sb.toString();
	}

	private static void collectText(View v, StringBuilder sb) {
		// A view that is not visible hides its whole subtree from the text.
		if (v.getVisibility() != View.VISIBLE)
			return;
		if (v instanceof TextView && ((TextView) v).getText().length() > 0)
			sb.append(((TextView) v).getText()).append(" | ");
		if (v instanceof ViewGroup)
			for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++)
				collectText(((ViewGroup) v).getChildAt(i), sb);
	}

	private static void save(View decor, String name) {
		// Before layout the decor has no size, so 1280x720 is used to still get a picture.
		int w = decor.getWidth() > 0 ? decor.getWidth() : 1280;
		int h = decor.getHeight() > 0 ? decor.getHeight() : 720;
		try {
			Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
			decor.draw(new android.graphics.Canvas(bitmap));
			File dir = new File("target/screens");
			dir.mkdirs();
			try (FileOutputStream out = new FileOutputStream(new File(dir, name + ".png"))) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		} catch (Exception e) {
			// A failed picture is only reported, so it never fails a test.
			System.out.println("[screen] " + name + ": no picture (" + e + ")");
		}
	}
}
