// Stand-in for ActiveAndroid (com.activeandroid.sebbia), not served by any registry: the model
// classes and type serializers handed to ActiveAndroid.initialize.
package com.activeandroid.sebbia;

import android.content.Context;

import com.activeandroid.sebbia.serializer.TypeSerializer;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public final class Configuration {
    /**
     * Fixed in this stub; ActiveAndroid lets the builder or the AA_DB_NAME manifest entry set the
     * name and falls back to Application.db.
     */
    static final String DATABASE_NAME = "Application.db";

    final Context context;
    final List<Class<? extends Model>> modelClasses;
    final List<TypeSerializer> typeSerializers;

    private Configuration(Builder builder) {
        context = builder.context;
        modelClasses = builder.modelClasses;
        typeSerializers = builder.typeSerializers;
    }

    public static final class Builder {
        private final Context context;
        private final List<Class<? extends Model>> modelClasses = new ArrayList<>();
        private final List<TypeSerializer> typeSerializers = new ArrayList<>();

        public Builder(Context context) {
            this.context = context;
        }

        @SafeVarargs
        public final Builder addModelClasses(Class<? extends Model>... types) {
            modelClasses.addAll(Arrays.asList(types));
            return this;
        }

        @SafeVarargs
        public final Builder addTypeSerializers(Class<? extends TypeSerializer>... types) {
            try {
                for (Class<? extends TypeSerializer> type : types) {
                    typeSerializers.add(type.getDeclaredConstructor().newInstance());
                }
            } catch (ReflectiveOperationException e) {
                throw new IllegalArgumentException(e);
            }
            return this;
        }

        /**
         * Takes only the classes added here; ActiveAndroid, when none are added, finds the models
         * and serializers by itself.
         */
        public Configuration create() {
            return new Configuration(this);
        }
    }
}
