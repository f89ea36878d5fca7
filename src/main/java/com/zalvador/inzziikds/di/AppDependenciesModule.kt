package com.zalvador.inzziikds.di

import com.zalvador.inzziikds.KdsApplication
import com.seldatec.loggerlib.Logger
import dagger.Module
import dagger.Provides
import javax.inject.Singleton

@Module
object AppDependenciesModule {

    @Provides
    @Singleton
    fun provideLogger(
    ): Logger {
        // Shares the application's own logger so injected code logs through that same instance.
        return KdsApplication.instance.logger
    }
}
