// Stand-in for an ML Kit internal property builder (com.google.android.gms.internal.mlkit_vision_common.zzae,
// R8 name): zza(tag) sets the proto tag, zzb() gives it as an annotation.
package com.google.android.gms.internal.mlkit_vision_common;

import java.lang.annotation.Annotation;

public final class zzae {
    private int tag;

    public zzae zza(int tag) {
        this.tag = tag;
        return this;
    }

    public Annotation zzb() {
        final int value = tag;
        return new Tag() {
            @Override
            public int tag() {
                return value;
            }

            @Override
            public Class<? extends Annotation> annotationType() {
                return Tag.class;
            }
        };
    }

    /** The proto tag of a field. */
    public @interface Tag {
        int tag();
    }
}
