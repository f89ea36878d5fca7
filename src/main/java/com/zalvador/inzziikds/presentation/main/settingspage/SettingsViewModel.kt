package com.zalvador.inzziikds.presentation.main.settingspage

import android.app.LocaleManager
import android.os.Build
import android.os.LocaleList
import androidx.appcompat.app.AppCompatDelegate
import androidx.core.os.LocaleListCompat
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.zalvador.inzziikds.KdsApplication
import com.zalvador.inzziikds.data.local.userpreferencies.UserPreferencesRepository
import com.zalvador.inzziikds.domain.Settings
import com.zalvador.inzziikds.domain.data.local.PrintJobRepository
import java.util.Locale
import javax.inject.Inject
import kotlinx.coroutines.flow.StateFlow
import kotlinx.coroutines.launch

class SettingsViewModel @Inject constructor(
    private val userPreferencesRepository: UserPreferencesRepository,
    private val printJobRepository: PrintJobRepository
) : ViewModel() {

    /**
     * Exposed straight from the repository, so the writes made by the setters below come back
     * through this flow.
     */
    val settings: StateFlow<Settings> = userPreferencesRepository.settings

    private fun setLanguage(code: String) {
        setLanguageCode(code)
        // Both branches take the same language tag. Locale.forLanguageTag and
        // LocaleListCompat.forLanguageTags parse it the same way, e.g. "en-US".
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
            // on newer versions, we just use the new API
            updateAppLocales(Locale.forLanguageTag(code))
        } else {
            // below TIRAMISU, we use the AppCompat API
            AppCompatDelegate.setApplicationLocales(LocaleListCompat.forLanguageTags(code))
        }
    }

    private fun updateAppLocales(vararg locales: Locale) {
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.TIRAMISU) {
            TODO("VERSION.SDK_INT < TIRAMISU")
        }
        // A plain ViewModel holds no Context, so the application context is used to reach the
        // system service.
        val context = KdsApplication.appContext
        context.getSystemService(LocaleManager::class.java)
            .applicationLocales = LocaleList(*locales)
    }

    private fun setTicketCardsLayout(ticketsLayout: TicketsLayout) {
        // Fire-and-forget write: callers don't wait for it to finish, and it is cancelled if the
        // ViewModel is cleared first. The same holds for every setter below.
        viewModelScope.launch {
            userPreferencesRepository.updateTicketsLayout(ticketsLayout = ticketsLayout)
        }
    }

    private fun setOrderDeliverySaleShown(value: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updateOrderDeliverySaleShown(value = value)
        }
    }

    private fun setOrderDeliverySaleTopOrBottomRow(value: Int) {
        viewModelScope.launch {
            userPreferencesRepository.updateOrderDeliverySaleTopOrBottomRow(value = value)
        }
    }

    private fun setOrderDirectSaleShown(value: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updateOrderDirectSaleShown(value = value)
        }
    }

    private fun setOrderDirectSaleTopOrBottomRow(value: Int) {
        viewModelScope.launch {
            userPreferencesRepository.updateOrderDirectSaleTopOrBottomRow(value = value)
        }
    }

    private fun setOrderEatInSaleShown(value: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updateOrderEatInSaleShown(value = value)
        }
    }

    private fun setOrderEatInSaleTopOrBottomRow(value: Int) {
        viewModelScope.launch {
            userPreferencesRepository.updateOrderEatInSaleTopOrBottomRow(value = value)
        }
    }

    private fun setOrderPickupSaleShown(value: Boolean) {
        viewModelScope.launch {
            userPreferencesRepository.updateOrderPickupSaleShown(value = value)
        }
    }

    private fun setOrderPickupSaleTopOrBottomRow(value: Int) {
        viewModelScope.launch {
            userPreferencesRepository.updateOrderPickupSaleTopOrBottomRow(value = value)
        }
    }

}
