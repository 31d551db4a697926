package app.image;

import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import b2.h;

import e2.l_2;

import l2.m;

import y2.j_2;

/**
 * Chainable image-load options. Each setter records a bit in flags, so apply copies only the
 * fields another instance explicitly set. With autoCloneEnabled, setters change a copy and return
 * it; when locked, setters throw IllegalStateException.
 */
public abstract class BaseOptions<T extends BaseOptions<T>> implements Cloneable {

    public float sizeMultiplier = 1f;

    public l_2 diskCacheStrategy = l_2.c;

    public com.bumptech.glide.Priority priority = com.bumptech.glide.Priority.NORMAL;

    /**
     * Bits: 2 size multiplier, 4 disk cache strategy, 8 priority, 16/32 error drawable/id, 64/128
     * fallback drawable/id, 256 memory cache, 512 override size, 1024 signature, 2048
     * transformations, 4096 resource class, 8192/16384 placeholder drawable/id, 32768 theme,
     * 65536/131072/262144 transformation cacheable/allowed/required, 524288 cache-only, 1 << 20
     * animation pool.
     */
    public int flags;

    public Drawable errorDrawable;

    public int errorId;

    public Drawable placeholder;

    public int placeholderId;

    public Drawable fallbackDrawable;

    public int fallbackId;

    public boolean memoryCacheable = true;

    /**
     * -1 in both fields means no override has been set.
     */
    public int overrideWidth = -1;

    public int overrideHeight = -1;

    public b2.f_2 signature = x2.a_2.b;

    public boolean transformationRequired;

    public boolean transformationAllowed;

    public boolean transformationCacheable = true;

    public boolean onlyRetrieveFromCache;

    public h options = new h();

    public y2.b_2 transformations = new y2.b_2<>();

    public Class<?> resourceClass = Object.class;

    public boolean locked;

    public Resources.Theme theme;

    public boolean autoCloneEnabled;

    public boolean useDefaultTransformation = true;

    public boolean animationPoolEnabled;

    /**
     * Returns whether any of the requested bits is set in the given flags.
     */
    public static boolean isSet(int flags, int requested) {
        // For example, isSet(6, 4) is true and isSet(6, 8) is false. When several bits are
        // requested, any one of them is enough.
        return (flags & requested) != 0;
    }

    /**
     * Copies every option that is set on {@code other} into this options object.
     *
     * @param other The options to apply.
     * @return This options object.
     */
    public T apply(BaseOptions<?> other) {
        if (autoCloneEnabled) {
            // The clone has autoCloneEnabled cleared, so the recursion happens only once and this
            // instance stays unchanged.
            return clone().apply(other);
        }

        if (isSet(other.flags, 2)) {
            sizeMultiplier = other.sizeMultiplier;
        }

        if (isSet(other.flags, 262144)) {
            transformationRequired = other.transformationRequired;
        }

        if (isSet(other.flags, 1 << 20)) {
            animationPoolEnabled = other.animationPoolEnabled;
        }

        if (isSet(other.flags, 4)) {
            diskCacheStrategy = other.diskCacheStrategy;
        }

        if (isSet(other.flags, 8)) {
            priority = other.priority;
        }
        // A drawable and an id for the same slot exclude each other: taking one clears the other
        // field and its bit. If other has both bits, the id wins because it is applied second. For
        // example, if this holds errorId (bit 32) and other sets errorDrawable (bit 16), the
        // result has the drawable, errorId 0 and only bit 16.
        if (isSet(other.flags, 16)) {
            errorDrawable = other.errorDrawable;
            errorId = 0;
            flags &= ~32;
        }
        if (isSet(other.flags, 32)) {
            errorId = other.errorId;
            errorDrawable = null;
            flags &= ~16;
        }
        if (isSet(other.flags, 64)) {
            fallbackDrawable = other.fallbackDrawable;
            fallbackId = 0;
            flags &= ~128;
        }
        if (isSet(other.flags, 128)) {
            fallbackId = other.fallbackId;
            fallbackDrawable = null;
            flags &= ~64;
        }

        if (isSet(other.flags, 256)) {
            memoryCacheable = other.memoryCacheable;
        }

        if (isSet(other.flags, 512)) {
            overrideHeight = other.overrideHeight;
            overrideWidth = other.overrideWidth;
        }

        if (isSet(other.flags, 1024)) {
            signature = other.signature;
        }

        if (isSet(other.flags, 4096)) {
            resourceClass = other.resourceClass;
        }

        if (isSet(other.flags, 8192)) {
            placeholder = other.placeholder;
            placeholderId = 0;
            flags &= ~16384;
        }

        if (isSet(other.flags, 16384)) {
            placeholderId = other.placeholderId;
            placeholder = null;
            flags &= ~8192;
        }

        if (isSet(other.flags, 32768)) {
            theme = other.theme;
        }

        if (isSet(other.flags, 65536)) {
            transformationCacheable = other.transformationCacheable;
        }

        if (isSet(other.flags, 131072)) {
            transformationAllowed = other.transformationAllowed;
        }

        if (isSet(other.flags, 2048)) {
            // Entries for the same resource class are replaced by other's.
            transformations.putAll(other.transformations);
            useDefaultTransformation = other.useDefaultTransformation;
        }

        if (isSet(other.flags, 524288)) {
            onlyRetrieveFromCache = other.onlyRetrieveFromCache;
        }

        // Without cacheable transformations the ones set so far are dropped.
        if (!transformationCacheable) {
            transformations.clear();
            flags &= ~2048;
            transformationAllowed = false;
            flags &= ~131072;
            useDefaultTransformation = true;
        }

        // ORed last, after the exclusive pairs above have cleared this instance's conflicting
        // bits.
        flags |= other.flags;
        options.b.i(other.options.b);

        checkLocked();
        return (T) this;
    }

    /**
     * Registers the bitmap transformation for bitmaps, drawables and {@code p2.c_2} resources.
     * @param transformation The bitmap transformation.
     * @param required Whether the transformation is required.
     * @return options */
    public final T addTransformationOptional(
            b2.l_2<Bitmap> transformation, boolean required) {
        if (autoCloneEnabled) {
            return clone().addTransformationOptional(transformation, required);
        }

        // The same bitmap transformation is registered for Bitmap, Drawable, BitmapDrawable and
        // p2.c_2, so each decoded type gets it.
        m drawable = new m(transformation, required);
        addTransformation(Bitmap.class, transformation, required);
        addTransformation(Drawable.class, drawable, required);
        addTransformation(BitmapDrawable.class, (b2.l_2) drawable, required);
        addTransformation(p2.c_2.class, new p2.e_2(transformation), required);
        checkLocked();
        return (T) this;
    }

    /**
     *  Transforms or downsamples, and keeps the default transformation in use.
     * @param downsampleStrategy The downsample strategy to set.
     * @param transformation The bitmap transformation.
     * @param isTransformation True to use {@link #transform}, false to use {@link #downsample}.
     * @return options */
    public final BaseOptions optionalTransform(
            l2.j_2 downsampleStrategy,
            l2.d transformation,
            boolean isTransformation) {
        BaseOptions result;
        if (isTransformation) {
            result = transform(downsampleStrategy, transformation);
        } else {
            result = downsample(downsampleStrategy, transformation);
        }
        // Set after the call because adding a transformation clears it. It is set on result, which
        // is a clone when autoCloneEnabled is on.
        result.useDefaultTransformation = true;
        return result;
    }

    public final BaseOptions downsample(
            l2.j_2 downsampleStrategy,
            l2.d transformation) {
        if (autoCloneEnabled) {
            return clone().downsample(downsampleStrategy, transformation);
        }

        final b2.g_2 option = l2.j_2.f;
        z5.d.j(downsampleStrategy);
        setOption(option, downsampleStrategy);

        return addTransformationOptional(transformation, /*isRequired=*/ false);
    }

    /**
     * Sets the downsample strategy and adds the bitmap transformation as required.
     * @return options */
    public final BaseOptions transform(l2.j_2 downsampleStrategy,
            l2.d transformation) {
        if (autoCloneEnabled) {
            return clone().transform(downsampleStrategy, transformation);
        }

        final b2.g_2 option = l2.j_2.f;
        z5.d.j(downsampleStrategy);
        setOption(option, downsampleStrategy);

        return addTransformationOptional(transformation, /*isRequired=*/ true);
    }

    @Override
    public T clone() {
        try {
            // super.clone is shallow, so options and transformations get fresh containers; without
            // them, changes to the copy would show in this instance. The copy is unlocked and no
            // longer auto-clones.
            BaseOptions result = (BaseOptions) super.clone();
            result.options = new h();
            result.options.b.i(options.b);
            result.transformations = new y2.b_2<>();
            result.transformations.putAll(transformations);
            result.locked = false;
            result.autoCloneEnabled = false;
            return (T) result;
        } catch (CloneNotSupportedException e) {
            // This cannot occur because the class implements Cloneable; wrapping it keeps the
            // signature free of checked exceptions.
            throw new RuntimeException(e);
        }
    }

    public final BaseOptions enableAnimationPool() {
        if (autoCloneEnabled) {
            return clone().enableAnimationPool();
        }
        animationPoolEnabled = true;
        flags |= 1 << 20;
        checkLocked();
        return this;
    }

    @Override
    public final boolean equals(Object o) {
        // flags, locked, autoCloneEnabled, useDefaultTransformation and animationPoolEnabled are
        // not compared, so options built through different calls can still be equal.
        if (o instanceof BaseOptions) {
            BaseOptions<?> that = (BaseOptions) o;
            return Float.compare(that.sizeMultiplier, sizeMultiplier) == 0
                    && errorId == that.errorId
                    && j_2.a(errorDrawable, that.errorDrawable)
                    && fallbackId == that.fallbackId
                    && j_2.a(fallbackDrawable, that.fallbackDrawable)
                    && placeholderId == that.placeholderId
                    && j_2.a(placeholder, that.placeholder)
                    && memoryCacheable == that.memoryCacheable
                    && overrideWidth == that.overrideWidth
                    && overrideHeight == that.overrideHeight
                    && transformationAllowed == that.transformationAllowed
                    && transformationCacheable == that.transformationCacheable
                    && transformationRequired == that.transformationRequired
                    && onlyRetrieveFromCache == that.onlyRetrieveFromCache
                    && diskCacheStrategy.equals(that.diskCacheStrategy)
                    && priority == that.priority
                    && options.equals(that.options)
                    && transformations.equals(that.transformations)
                    && resourceClass.equals(that.resourceClass)
                    && j_2.a(signature, that.signature)
                    && j_2.a(theme, that.theme);
        }
        return false;
    }

    @Override
    public final int hashCode() {
        char[] unusedChars = j_2.a_5;
        // Hashes the same fields as equals, so equal options get the same hash. The seed 527 is 17
        // × 31.
        return j_2.e(j_2.e(j_2.e(j_2.e(j_2.e(j_2.e(j_2.e(
                ((((((j_2.e(j_2.e(j_2.e((Float.floatToIntBits(sizeMultiplier) + 527) * 31
                        + errorId, errorDrawable) * 31
                        + fallbackId, fallbackDrawable) * 31
                        + placeholderId, placeholder) * 31
                        + (memoryCacheable ? 1 : 0)) * 31
                        + overrideHeight) * 31
                        + overrideWidth) * 31
                        + (transformationAllowed ? 1 : 0)) * 31
                        + (transformationCacheable ? 1 : 0)) * 31
                        + (transformationRequired ? 1 : 0)) * 31
                        + (onlyRetrieveFromCache ? 1 : 0),
                diskCacheStrategy), priority), options), transformations), resourceClass), signature), theme);
    }

    /**
     * Sets the signature of the loaded resource.
     * @param signature The signature to use.
     * @return options */
    public final BaseOptions setSignature(x2.b_2 signature) {
        if (autoCloneEnabled) {
            return clone().setSignature(signature);
        }
        this.signature = signature;
        flags |= 1024;
        checkLocked();
        return this;
    }

    /**
     *  Skip Resource Memory Cache
     * @param  skip
     *  True to skip memory cache.
     * @return options.
     */
    public final T skipMemoryCache(boolean skip) {
        if (autoCloneEnabled) {
            return clone().skipMemoryCache(skip);
        }
        // Stored inverted: skip true means memoryCacheable false.
        this.memoryCacheable = !skip;
        this.flags |= 256;

        checkLocked();
        return (T) this;
    }

    /**
     *  Override bundled image overrideWidth and overrideHeight .
     * @param winWidth The width to use.
     * @param winHeight The height to use.
     * @return options */
    public final T overrideWidthHeight(int winWidth, int winHeight) {
        if (autoCloneEnabled) {
            return clone().overrideWidthHeight(winWidth, winHeight);
        }

        this.overrideWidth = winWidth;
        this.overrideHeight = winHeight;
        this.flags |= 512;

        checkLocked();
        return (T) this;
    }

    /**
     *
     * @param drawable The drawable to show as fallback.
     * @return options
     */
    public final BaseOptions setFallback(d1.d drawable) {
        if (autoCloneEnabled) {
            return clone().setFallback(drawable);
        }

        this.fallbackDrawable = drawable;
        this.flags |= 64;
        this.fallbackId = 0;
        // Same exclusivity as in apply: setting a fallback drawable clears fallbackId and bit 128.
        this.flags &= ~128;

        checkLocked();
        return this;
    }

    /**
     * Bundling disk cache strategy for Resource data types.
     * @param strategy The strategy to use.
     * @return options
     */
    public final T setDiskCacheStrategy(l_2 strategy) {
        if (autoCloneEnabled) {
            return clone().setDiskCacheStrategy(strategy);
        }
        z5.d.j(strategy);
        this.diskCacheStrategy = strategy;
        this.flags |= 4;

        checkLocked();
        return (T) this;
    }

    /**
     * Low priority scheduling for load request.
     * @return  options
     */
    public final BaseOptions lowPriority() {
        if (autoCloneEnabled) {
            return clone().lowPriority();
        }
        this.priority = com.bumptech.glide.Priority.LOW;
        this.flags |= 8;

        checkLocked();
        return this;
    }

    /**
     * Sets the value of an option.
     * @param key The option.
     * @param value The value to set.
     * @param <Y> The type of the value.
     * @return options */
    public final <Y> T setOption(b2.g_2<Y> key, Y value) {
        if (autoCloneEnabled) {
            return clone().setOption(key, value);
        }
        z5.d.j(key);
        z5.d.j(value);
        this.options.b.put(key, value);

        checkLocked();
        return (T) this;
    }

    /**
     * Add a transformation to a Request for the given {@link Class}.
     *
     * @param <Y> The type of resource transformed.
     * @param resource The type of resource transformed.
     * @param key The transformation.
     * @param allowed Whether the transformation is required.
     * @return  options */
    public final <Y> T addTransformation(Class<Y> resource, b2.l_2<Y> key,
            boolean allowed) {
        if (autoCloneEnabled) {
            return clone().addTransformation(resource, key , allowed);
        }
        z5.d.j(key);
        this.transformations.put(resource, key);
        this.flags |= 2048;
        // Adding any transformation forces transformationCacheable to true, so apply's clearing
        // step keeps the map.
        this.transformationCacheable = true;
        this.flags |= 65536;
        this.useDefaultTransformation = false;
        // With true, transformationAllowed and bit 131072 are set; false leaves them as they were.
        // downsample passes false and transform passes true.
        if (allowed) {
            this.flags |= 131072;
            this.transformationAllowed = true;
        }

        checkLocked();
        return (T) this;
    }

    /**
     * Set the class of the resource to load.
     * @param resourceClass The class of the resource to use.
     * @return options
     */
    public final T setResourceClass(Class<?> resourceClass) {
        if (autoCloneEnabled) {
            return clone().setResourceClass(resourceClass);
        }
        this.resourceClass = resourceClass;

        this.flags |= 4096;
        checkLocked();
        return (T) this;
    }

    /**
     * Throws an exception if the options are locked.
     */
    public final void checkLocked() {
        if (locked) {
            throw new IllegalStateException("You cannot modify locked T, consider clone()");
        }
    }
}
