/*
 * Backs a screen that lists PLUs and lets the user switch each one's enabled or disabled status on
 * the server. At creation, one coroutine loads settings, the departments, the PLUs found on
 * unprocessed and in-preparing kitchen tickets, and the server's disabled PLUs, then marks that
 * ticket list as loaded. Taps arrive through sendEvent and a shared flow, and handleEvent turns
 * each into either a list reload or a status save followed by a refresh. All results land in one
 * MutableStateFlow. Every department and PLU repository call reads hardwareUniqueId from that
 * state, so preferences have to be loaded before anything else.
 */
package com.zalvador.inzziikds.pluStateManagement.presentation

import android.util.Log
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import dagger.hilt.android.lifecycle.HiltViewModel
import com.zalvador.inzziikds.data.local.mappers.toKitchenTicket
import com.zalvador.inzziikds.data.local.models.KitchenItemEntity
import com.zalvador.inzziikds.data.local.userpreferencies.UserPreferencesRepository
import com.zalvador.inzziikds.domain.Settings
import com.zalvador.inzziikds.domain.data.local.KitchenPrintJobRepository
import com.zalvador.inzziikds.domain.data.remote.models.TransactionItemDataType
import com.zalvador.inzziikds.pluStateManagement.data.remote.DepartmentRepositoryImpl
import com.zalvador.inzziikds.pluStateManagement.data.remote.PluRepositoryImpl
import com.zalvador.inzziikds.pluStateManagement.domain.model.Plu
import javax.inject.Inject
import kotlinx.coroutines.flow.MutableSharedFlow
import kotlinx.coroutines.flow.MutableStateFlow
import kotlinx.coroutines.flow.asStateFlow
import kotlinx.coroutines.flow.update
import kotlinx.coroutines.launch

@HiltViewModel
class PluStateManagementViewModel @Inject constructor(
    private val userPreferencesRepository: UserPreferencesRepository,
    private val departmentRepository: DepartmentRepositoryImpl,
    private val pluRepositoryImpl: PluRepositoryImpl,
    private val kitchenPrintJobRepository: KitchenPrintJobRepository
) : ViewModel() {
    private val initialState = PluStateManagementState()
    private val _state = MutableStateFlow(initialState)
    val state = _state.asStateFlow()

    /**
     * With no replay, an event emitted while nothing collects is dropped, so init starts the
     * collector before any other work.
     */
    private val _event = MutableSharedFlow<PluStateManagementEvent>()
    /**
     * This is Compose state kept apart from the state flow, and only getInitialPreferences assigns
     * it.
     */
    var settings: Settings by mutableStateOf(Settings())
        private set


    init {
        subscribeToEvents()
        // The order matters: the preferences supply the hardware id that later calls send, and the
        // disabled list must be fetched before updateStatusOfCurrentlyUsedPlus copies its flags
        // onto the ticket list.
        viewModelScope.launch {
            getInitialPreferences()
            getDepartments()
            consolidateListOfCurrentlyUsedPlus()
            getDisabledPlus()
            // The current list starts out with every PLU available; it takes the server's state,
            // so that a tap on it switches that state.
            updateStatusOfCurrentlyUsedPlus()
            _state.update {
                it.copy(
                    pluDisplayState = PluDisplayState.Success, chosenDepartmentId = "-1"
                )
            }
        }
    }

    private fun subscribeToEvents() {
        viewModelScope.launch {
            _event.collect { event -> handleEvent(event) }
        }
    }

    fun sendEvent(event: PluStateManagementEvent) {
        viewModelScope.launch {
            _event.emit(event)
        }
    }

    /**
     * Both branches start their own coroutine and return, so the collector never waits on network
     * work and two taps can be processed at the same time.
     */
    private suspend fun handleEvent(event: PluStateManagementEvent) {
        when (event) {
            is PluStateManagementEvent.OnDepartmentTap -> {
                getPlusPerDepartment(event.departmentId)
            }

            is PluStateManagementEvent.OnPluTap -> {
                changePluState(event.pluId, event.currentStatus)
            }
        }
    }

    private fun getPlusPerDepartment(departmentId: String) {
        viewModelScope.launch {
            // "-1" selects the PLUs used by the current tickets instead of a department
            if (departmentId == "-1") {
                getListOfCurrentlyUsedPlus()
            } else {
                doGetPlusPerDepartment(departmentId)
            }
        }
    }

    /**
     * The department list replaces currentlyUsedPlus as returned, and its disabled flags come from
     * the repository rather than from disabledPlus.
     */
    private suspend fun doGetPlusPerDepartment(departmentId: String) {
        val plusList = pluRepositoryImpl.getPlusForDepartment(departmentId, state.value.hardwareUniqueId)

        _state.update {
            it.copy(
                currentlyUsedPlus = plusList,
                chosenDepartmentId = departmentId
            )
        }
    }

    private suspend fun getInitialPreferences() {
        settings = userPreferencesRepository.getInitialPreferences()
        _state.update { it.copy(hardwareUniqueId = settings.hardwareUniqueId) }
    }

    /**
     * The negated currentStatus is saved; for example, a tap with currentStatus false saves true.
     * pluStateIsUpdated is false while the save runs. Afterwards the disabled list is reloaded and
     * the visible list is refreshed according to the chosen department.
     */
    private fun changePluState(id: String, currentStatus: Boolean) {
        Log.i("jdoe", "changePluState: $id, $currentStatus")
        viewModelScope.launch {
            _state.update { it.copy(pluStateIsUpdated = false) }
            pluRepositoryImpl.savePluStatus(id, !currentStatus, state.value.hardwareUniqueId)
            _state.update { it.copy(pluStateIsUpdated = true) }
            getDisabledPlus()
            if(state.value.chosenDepartmentId=="-1")
                updateStatusOfCurrentlyUsedPlus()
            else
                doGetPlusPerDepartment(state.value.chosenDepartmentId)
        }
    }

    private suspend fun getDisabledPlus(){
        val disabledPlus = pluRepositoryImpl.getDisabledPlus(state.value.hardwareUniqueId)
        Log.i("jdoe", "getDisabledPlus: $disabledPlus")
        _state.update { it.copy(disabledPlus = disabledPlus) }
    }

    /**
     * This returns false when dataType is null; otherwise the answer comes from pluOrCorrection.
     */
    private fun itemOrCorrection(kitchenItem: KitchenItemEntity): Boolean {
        return kitchenItem.dataType?.let { type-> TransactionItemDataType.pluOrCorrection(type) } ?: false

    }

    /**
     * A PLU is flagged disabled only if its id appears in disabledPlus. For example, with current
     * ids A and B and disabled ids [B], A gets false and B gets true. Other fields are left as
     * they were.
     */
    private fun updateStatusOfCurrentlyUsedPlus(){
        val updatedStatusOfCurrentlyUsedPlus = _state.value.currentlyUsedPlus.map {
            it.copy(
                isDisabled = _state.value.disabledPlus.find { dplu -> dplu.id == it.id } != null
            )
        }
        Log.i("jdoe", "updateStatusOfCurrentlyUsedPlus: $updatedStatusOfCurrentlyUsedPlus")

        _state.update { it.copy(currentlyUsedPlus = updatedStatusOfCurrentlyUsedPlus) }
    }

    // The reminder page lists the PLUs the server has disabled at the time it opens.
    fun getListOfDisabledPlus() {
        viewModelScope.launch { getDisabledPlus() }
    }

    fun getListOfCurrentlyUsedPlus() {
        viewModelScope.launch {
            consolidateListOfCurrentlyUsedPlus()
            updateStatusOfCurrentlyUsedPlus()
        }
    }

    /**
     * Each ticket's lines are replaced by only its PLU or correction details before mapping, and
     * open tickets come before in-preparing ones in allJobs.
     */
    private suspend fun consolidateListOfCurrentlyUsedPlus() {
        val openTickets = kitchenPrintJobRepository.getUnprocessedOrderTickets().onEach { kitchenTicket ->
            kitchenTicket.lines = kitchenPrintJobRepository.getDetails(kitchenTicket.id).filter { itemOrCorrection(it)  }
        }.map { it.toKitchenTicket() }.toMutableList()

        val prepreTickets = kitchenPrintJobRepository.getInPreparingTickets().onEach { kitchenTicket ->
            kitchenTicket.lines = kitchenPrintJobRepository.getDetails(kitchenTicket.id).filter { itemOrCorrection(it)  }
        }.map { it.toKitchenTicket() }.toMutableList()

        val allJobs = openTickets + prepreTickets
        val listOfPlus = mutableListOf<Plu>()

        // Only lines typed Plu are kept, so corrections drop out here, and each entry starts with
        // isDisabled false.
        allJobs.forEach { kitchenTicket ->
            kitchenTicket.lines?.forEach { kItem ->
                if (kItem.dataType == TransactionItemDataType.Plu) {
                    // The labelled return leaves only the inner lambda, so a line missing any of
                    // the four fields is skipped while the rest of the ticket is still read.
                    val plu = Plu(
                        kItem.dataRandom ?: return@forEach,
                        kItem.dataName ?: return@forEach,
                        kItem.departmentId ?: return@forEach,
                        kItem.departmentName ?: return@forEach,
                        false
                    )
                    // The contains check stops a PLU that compares equal to an earlier entry from
                    // being added again when it appears on several lines or tickets.
                    if (!listOfPlus.contains(plu))
                        listOfPlus.add(plu)
                }
            }
        }
        if (listOfPlus.size > 1)
            // Sorting by departmentId groups each department's PLUs together, and because the sort
            // is stable, first-seen order is kept within a department.
            listOfPlus.sortBy { it.departmentId }

        // Setting "-1" here means a later status toggle refreshes this ticket-based list rather
        // than reloading a department.
        _state.update { it.copy(currentlyUsedPlus = listOfPlus, chosenDepartmentId = "-1") }
    }

    private suspend fun getDepartments() {
        val departments =
            departmentRepository.getDepartments(state.value.hardwareUniqueId).toMutableList()

        _state.update { it.copy(departments = departments) }
    }
}
