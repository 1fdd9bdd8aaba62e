// Stand-in for com.google.firebase.encoders.FieldDescriptor (firebase-encoders; served by Maven
// Central but not available offline here; used only by R8-outlined ML Kit helpers in TextHelper):
// a named field with annotation properties, made by its Builder.
package com.google.firebase.encoders;

import java.lang.annotation.Annotation;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FieldDescriptor {
    private final String name;
    private final List<Annotation> properties;

    private FieldDescriptor(String name, List<Annotation> properties) {
        this.name = name;
        this.properties = Collections.unmodifiableList(properties);
    }

    public String getName() {
        return name;
    }

    public List<Annotation> getProperties() {
        return properties;
    }

    public static Builder builder(String name) {
        return new Builder(name);
    }

    public static FieldDescriptor of(String name) {
        return new FieldDescriptor(name, new ArrayList<>());
    }

    public static final class Builder {
        private final String name;
        private final List<Annotation> properties = new ArrayList<>();

        Builder(String name) {
            this.name = name;
        }

        public <T extends Annotation> Builder withProperty(T value) {
            properties.add(value);
            return this;
        }

        public FieldDescriptor build() {
            return new FieldDescriptor(name, new ArrayList<>(properties));
        }
    }
}
