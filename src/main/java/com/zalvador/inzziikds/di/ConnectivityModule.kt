/*
 * Hilt module that gives the whole app one shared ConnectivityObserver, built as an
 * AndroidConnectivityObserver.
 */
package com.zalvador.inzziikds.di

import android.content.Context

import com.zalvador.inzziikds.data.connectivity.AndroidConnectivityObserver
import com.zalvador.inzziikds.domain.ConnectivityObserver

import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent

import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object ConnectivityModule {
    /**
     * Built with the application context, so the singleton holds no reference to an activity.
     */
    @Provides
    @Singleton
    fun provideConnectivityObserver(@ApplicationContext context: Context): ConnectivityObserver =
            AndroidConnectivityObserver(context)
}
