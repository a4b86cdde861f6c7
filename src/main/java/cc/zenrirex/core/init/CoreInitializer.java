/*
 * App Startup initializer that builds an AppInitializer from the given context and names no other
 * initializers that must run first.
 */
package cc.zenrirex.core.init;

import android.content.Context;

import androidx.startup.Initializer;

import app.util.AppInitializer;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class CoreInitializer implements Initializer<AppInitializer> {
    @Override
    public AppInitializer create(Context context) {
        return new AppInitializer(context);
    }

    @Override
    public List<Class<? extends Initializer<?>>> dependencies() {
        return CollectionsKt.emptyList();
    }
}
