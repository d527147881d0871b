/*
 * Configures Glide's caches: an in-memory resource cache and a bitmap pool, each a tenth of the
 * heap limit, plus a 100 MB disk cache.
 */
package com.tallania.news.helper;

import android.content.Context;

import com.bumptech.glide.Glide;
import com.bumptech.glide.GlideBuilder;
import com.bumptech.glide.Registry;
import com.bumptech.glide.load.engine.bitmap_recycle.LruBitmapPool;
import com.bumptech.glide.load.engine.cache.DiskLruCacheFactory;
import com.bumptech.glide.load.engine.cache.LruResourceCache;
import com.bumptech.glide.module.GlideModule;
import com.tallania.news.dingxing.R;

/**
 * 自定义缓存大小和位置
 */
public class CustomCachingGlideModule implements GlideModule {
	@Override
	public void applyOptions(Context context, GlideBuilder builder) {
		// memory cache size
		int memoryCacheSize = (int) Runtime.getRuntime().maxMemory() / 10;
		// maxMemory is cast to int before the division; a 256 MB limit gives about 25.6 MB here,
		// and the bitmap pool below takes the same again.
		builder.setMemoryCache(new LruResourceCache(memoryCacheSize));
		// disk cache dir
		context.getExternalCacheDir();
		String downloadDirectoryPath = Utils.getDiskCacheDir(context);
		int diskCacheSizeBytes = 1024 * 1024 * 100; // 100 MB
		// The disk cache goes in a subfolder, named by the app_en_name string resource, under the
		// directory that Utils.getDiskCacheDir returns.
		builder.setDiskCache(new DiskLruCacheFactory(downloadDirectoryPath, context.getString(R.string.app_en_name), diskCacheSizeBytes));
		// bitmap pool
		builder.setBitmapPool(new LruBitmapPool(memoryCacheSize));
	}

	@Override
	public void registerComponents(Context context, Glide glide, Registry registry) {
	}
}
