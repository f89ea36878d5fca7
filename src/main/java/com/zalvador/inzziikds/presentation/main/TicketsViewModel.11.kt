package com.zalvador.inzziikds.presentation.main

import android.util.Log
import androidx.lifecycle.ViewModel
import com.zalvador.inzziikds.data.local.userpreferencies.UserPreferencesRepository
import com.zalvador.inzziikds.data.remote.KdsApiServiceImpl
import com.zalvador.inzziikds.domain.KitchenPrinters
import com.zalvador.inzziikds.domain.data.remote.models.Department
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.update

class TicketsViewModel(
    private val userPreferencesRepository: UserPreferencesRepository,
    private val kdsApiService: KdsApiServiceImpl
) : ViewModel() {
    // Departments listed in the saved order come first; the rest keep their original order.
    fun sortDepartmentsByUserPreference(originalList: MutableList<Department>): List<Department> {
        val sortedList = mutableListOf<Department>()

        if (getSettings().deviceConfig.sortedDepartmentsIds.isNotEmpty()) {
            getSettings().deviceConfig.sortedDepartmentsIds.forEach { order ->
                val department = originalList.find { it.random == order }
                if (department != null) {
                    sortedList.add(department)
                    // Removing each match means a department appears only once, even if the saved
                    // ids repeat, and leaves only unlisted ones for the tail. This also removes
                    // entries from the caller's list.
                    originalList.remove(department)
                }
            }
        }

        if (originalList.isNotEmpty()) {
            sortedList.addAll(originalList)
        }

        return sortedList
    }

    private val _uiState = MutableStateFlow(UiState())

    private suspend fun fetchConnectedKdsSettings() {
        try {
            val kdsSettings = kdsApiService.checkScreen(getSettings().hardwareUniqueId)
            if (kdsSettings.active) {
                userPreferencesRepository.updateKitchenPrinters(
                    KitchenPrinters(
                        kdsSettings.kp1,
                        kdsSettings.kp2,
                        kdsSettings.kp3,
                        kdsSettings.kp4,
                        kdsSettings.kp5,
                        kdsSettings.kp6,
                        kdsSettings.kp7,
                        kdsSettings.kp8
                    )
                )
            }

            // Name and branch office are synced even when the screen is inactive; only kitchen
            // printers depend on active. Each value is written only when it differs from the
            // stored one.
            if(getSettings().kdsName != kdsSettings.name)
                userPreferencesRepository.updateKdsName(kdsSettings.name)

            if(getSettings().branchOfficeId != kdsSettings.branchOfficeId)
                userPreferencesRepository.updateBranchOfficeId(kdsSettings.branchOfficeId)

        } catch (e: Exception) {
            // Any failure, remote or local, is logged and ignored; writes made earlier in the
            // block are kept.
            Log.i("nikola", "fetchKdsSettings exception")
        }
    }

    private suspend fun fetchWriteTheRestOfTheOrderInKitchenTicket(): Boolean {
        // Stays false when the request fails, so callers get false rather than the stored setting.
        var writeTheRestOfTheOrderInKitchenTicket = false
        try {
            writeTheRestOfTheOrderInKitchenTicket = kdsApiService.getWriteTheRestOfTheOrderInKitchenTicket(getSettings().hardwareUniqueId)
            if(getSettings().writeTheRestOfTheOrderInKitchenTicket != writeTheRestOfTheOrderInKitchenTicket)
                userPreferencesRepository.updateWriteTheRestOfTheOrderInKitchenTicket(writeTheRestOfTheOrderInKitchenTicket)
        } catch (e: Exception) {
            Log.i("nikola", "fetchWriteTheRestOfTheOrderInKitchenTicket exception")
        }

        return writeTheRestOfTheOrderInKitchenTicket
    }

    private suspend fun fetchKDSNamesWithLinkedKPs() {
        try {
            var kdsNames = kdsApiService.getKDSNamesWithLinkedKPs(getSettings().hardwareUniqueId)
            kdsNames = kdsNames.filter {
                // Drops this screen's own entry, compared against the name stored when the filter
                // runs.
                it.name != getSettings().kdsName
            }
            _uiState.update { currentState ->
                currentState.copy(kdsNames = kdsNames)
            }
        } catch (e: Exception) {
            Log.i("nikola", "fetchKdsSettings exception")
        }
    }

    private suspend fun fetchDepartments() {
        try {
            val departments = kdsApiService.getDepartments(getSettings().hardwareUniqueId).toMutableList()
            val sortedDepartmentsByUserPreference = sortDepartmentsByUserPreference(departments)

            _uiState.update { currentState ->
                currentState.copy(departments = sortedDepartmentsByUserPreference)
            }
        } catch (e: Exception) {
            Log.i("nikola", "fetchDepartments exception")
        }
    }

    private suspend fun fetchCourses() {
        try {
            // Courses are shown in name order.
            val courses = kdsApiService.getCourses(getSettings().hardwareUniqueId)
                .toMutableList()
                .sortedBy { it.name }

            _uiState.update { currentState ->
                currentState.copy(courses = courses)
            }
        } catch (e: Exception) {
            Log.i("nikola", "fetchCourses exception")
        }
    }
}
