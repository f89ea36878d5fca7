/*
 * Binds the Bluetooth controller interface to its Android implementation for the whole app.
 */
package com.zalvador.inzziikds.di

import android.content.Context
import com.zalvador.inzziikds.data.bluetooth.AndroidBtController
import com.zalvador.inzziikds.domain.BtController
import dagger.Module
import dagger.Provides
import dagger.hilt.InstallIn
import dagger.hilt.android.qualifiers.ApplicationContext
import dagger.hilt.components.SingletonComponent
import javax.inject.Singleton

@Module
@InstallIn(SingletonComponent::class)
object BluetoothModule {

    @Provides
    @Singleton
    fun provideBluetoothController(
        @ApplicationContext context: Context,
    ): BtController {
        // Built once with the application context, which lives as long as the process, so the
        // singleton never keeps a screen's context alive.
        return AndroidBtController(context)
    }
}
