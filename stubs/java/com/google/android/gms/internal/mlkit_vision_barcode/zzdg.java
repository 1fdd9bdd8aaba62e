// Stand-in for an ML Kit internal property builder (com.google.android.gms.internal.mlkit_vision_barcode.zzdg,
// R8 name): zza(tag) sets the proto tag, zzb() gives it as an annotation.
package com.google.android.gms.internal.mlkit_vision_barcode;

import java.lang.annotation.Annotation;

public final class zzdg {
    private int tag;

    public zzdg zza(int tag) {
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
