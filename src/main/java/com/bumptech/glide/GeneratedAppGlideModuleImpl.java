/*
 * Glide's entry point for the app module. Every option and component registration is delegated to
 * the single MyAppGlideModule held here, and every RequestManager Glide builds comes from
 * AppRequestManager's constructor.
 */
package com.bumptech.glide;

import android.content.Context;

import androidx.annotation.NonNull;

import com.bumptech.glide.manager.RequestManagerRetriever;
import com.drabevik.photoframe.glide.AppRequestManager;
import com.drabevik.photoframe.glide.MyAppGlideModule;

import java.util.Collections;
import java.util.Set;

// Written by hand in place of Glide's annotation processor output: wraps MyAppGlideModule, builds AppRequestManager
final class GeneratedAppGlideModuleImpl extends GeneratedAppGlideModule {
    private final MyAppGlideModule appGlideModule = new MyAppGlideModule();

    // Glide loads this class by name through this constructor
    public GeneratedAppGlideModuleImpl(Context context) {
    }

    @Override
    public void applyOptions(@NonNull Context context, @NonNull GlideBuilder builder) {
        appGlideModule.applyOptions(context, builder);
    }

    @Override
    public void registerComponents(@NonNull Context context, @NonNull Glide glide, @NonNull Registry registry) {
        appGlideModule.registerComponents(context, glide, registry);
    }

    @Override
    public boolean isManifestParsingEnabled() {
        return appGlideModule.isManifestParsingEnabled();
    }

    @NonNull
    @Override
    Set<Class<?>> getExcludedModuleClasses() {
        // An empty set leaves in place every other module Glide finds.
        return Collections.emptySet();
    }

    @Override
    RequestManagerRetriever.RequestManagerFactory getRequestManagerFactory() {
        // AppRequestManager::new matches the factory's parameter list, so the request managers
        // Glide hands out are AppRequestManager instances.
        return AppRequestManager::new;
    }
}
