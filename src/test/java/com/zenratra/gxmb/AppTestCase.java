package com.zenratra.gxmb;

import com.midarel.cloud.MidarelManager;
import com.umeng.fb.FeedbackAgent;
import com.umeng.socialize.UMShareAPI;
import com.unity3d.player.UnityPlayer;
import com.zenratra.gxmb.db.DbBeaconHelper;
import com.zenratra.gxmb.db.DbFavoriteHelper;
import com.zenratra.gxmb.db.DbFeedbackHelper;
import com.zenratra.gxmb.utils.ActivitiesManager;
import com.zenratra.gxmb.utils.IBeaconUtil;
import com.zenratra.gxmb.utils.IbeaconManager;
import com.zenratra.gxmb.utils.LocationUtil;
import com.zenratra.gxmb.utils.NetworkUtil;
import com.zenratra.gxmb.utils.ShareUtil;
import com.zenratra.gxmb.utils.WifiUtil;

import butterknife.internal.DebouncingOnClickListener;

import org.junit.After;
import org.junit.runner.RunWith;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;

/**
 * Base of the app's tests. Robolectric gives each test a new Application but keeps the classes,
 * so the app's singletons, which hold the previous test's context and databases, are dropped after
 * each test; the next Application builds them anew, as a fresh process would. ButterKnife's
 * click debouncer, re-armed by a post that a closed screen never runs, is re-armed too.
 */
@RunWith(AppRunner.class)
public abstract class AppTestCase {
    private static final Class<?>[] SINGLETONS = {DbBeaconHelper.class, DbFavoriteHelper.class,
            DbFeedbackHelper.class, IbeaconManager.class, IBeaconUtil.class, ActivitiesManager.class,
            NetworkUtil.class, WifiUtil.class, LocationUtil.class, ShareUtil.class,
            MidarelManager.class, FeedbackAgent.class, UMShareAPI.class, UnityPlayer.class};

    @After
    public void dropSingletons() throws ReflectiveOperationException {
        for (Class<?> type : SINGLETONS) {
            for (Field field : type.getDeclaredFields()) {
                int modifiers = field.getModifiers();
                if (Modifier.isStatic(modifiers) && !Modifier.isFinal(modifiers)) {
                    field.setAccessible(true);
                    if (field.getType() == boolean.class) {
                        field.setBoolean(null, false);
                    } else if (!field.getType().isPrimitive()) {
                        field.set(null, null);
                    }
                }
            }
        }
        Field debounce = DebouncingOnClickListener.class.getDeclaredField("enabled");
        debounce.setAccessible(true);
        debounce.setBoolean(null, true);
    }
}
