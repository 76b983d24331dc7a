// Stand-in replacing xUtils' ViewUtils: fills @ViewInject fields and binds @OnClick methods by reflection.
package com.lidroid.xutils;

import android.app.Activity;
import android.view.View;

import com.lidroid.xutils.view.annotation.ViewInject;
import com.lidroid.xutils.view.annotation.event.OnClick;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class ViewUtils {

	public static void inject(Activity activity) {
		inject(activity, activity, null);
	}

	public static void inject(Object holder, View root) {
		inject(holder, null, root);
	}

	/** Walks the holder's own classes (up to the first android or java class); views come from activity or root. */
	private static void inject(final Object holder, Activity activity, View root) {
		// Only @ViewInject fields and @OnClick methods are handled here; other xUtils annotations,
		// such as @ContentView, have no effect.
		for (Class<?> c = holder.getClass(); c != null && !c.getName().startsWith("android.")
				&& !c.getName().startsWith("java."); c = c.getSuperclass()) {
			try {
				for (Field field : c.getDeclaredFields()) {
					ViewInject viewInject = field.getAnnotation(ViewInject.class);
					if (viewInject != null) {
						field.setAccessible(true);
						field.set(holder, find(activity, root, viewInject.value()));
					}
				}
			} catch (IllegalAccessException e) {
				throw new IllegalStateException(e);
			}
			for (final Method method : c.getDeclaredMethods()) {
				OnClick onClick = method.getAnnotation(OnClick.class);
				if (onClick == null) {
					continue;
				}
				method.setAccessible(true);
				for (int id : onClick.value()) {
					View view = find(activity, root, id);
					if (view != null) {
						view.setOnClickListener(new View.OnClickListener() {
							@Override
							public void onClick(View v) {
								try {
									method.invoke(holder, v);
								} catch (InvocationTargetException e) {
									Throwable cause = e.getCause();
									throw cause instanceof RuntimeException ? (RuntimeException) cause
											: new RuntimeException(cause);
								} catch (IllegalAccessException e) {
									throw new IllegalStateException(e);
								}
							}
						});
					}
				}
			}
		}
	}

	private static View find(Activity activity, View root, int id) {
		return activity != null ? activity.findViewById(id) : root.findViewById(id);
	}
}
