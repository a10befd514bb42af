/*
 * A Dagger module that binds ResourceWrapper as the ResourceWrapperContract implementation and
 * supplies its TranslateList from TranslateList.getInstance().
 */
package com.zenberel.utils.resource_wrapper

import com.zenberel.delivery.client.model.translations.TranslateList
import dagger.Binds
import dagger.Module
import dagger.Provides
import kotlin.jvm.JvmStatic

@Module
abstract class ResourceWrapperModule {

    @Binds
    internal abstract fun provideResourceWrapper(resourceWrapper: ResourceWrapper): ResourceWrapperContract

    @Module
    companion object {

        @JvmStatic
        @Provides
        fun provideResourceWrapper(): TranslateList {
            return TranslateList.getInstance()
        }
    }

}
