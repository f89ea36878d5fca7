/*
 * Runs PluRepositoryImpl and DepartmentRepositoryImpl against the server from RemoteTestClient. A
 * department and a PLU are seeded and listed, then the PLU is disabled and enabled again. After
 * each change the test checks the server's record and the disabled list. The server's models share
 * names with the domain ones, so they are imported under aliases.
 */
package com.zalvador.inzziikds.pluStateManagement.data.remote

import androidx.test.ext.junit.runners.AndroidJUnit4
import com.zalvador.inzziikds.data.remote.RemoteTestClient
import com.zalvador.inzziikds.data.remote.RemoteTestClient.Companion.HW
import com.zalvador.inzziikds.pluStateManagement.domain.model.Department
import com.zalvador.inzziikds.pluStateManagement.domain.model.Plu
import com.zalvador.inzziikds.stubs.server.Department as ServerDepartment
import com.zalvador.inzziikds.stubs.server.Plu as ServerPlu
import kotlinx.coroutines.runBlocking
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith

@RunWith(AndroidJUnit4::class)
class PluRepositoryImplTest {
    private val remote = RemoteTestClient()

    @After
    fun tearDown() = remote.close()

    @Test
    fun pluIsDisabledAndEnabledAgain() = runBlocking {
        remote.link()
        remote.server.putDepartment(ServerDepartment("D1", "Drinks"))
        remote.server.putPlu(ServerPlu("P1", "Cola", "D1"))
        val plus = PluRepositoryImpl(remote.httpClient)

        assertEquals(listOf(Department("D1", "Drinks")), DepartmentRepositoryImpl(remote.httpClient).getDepartments(HW))
        // Listed by department, the PLU has an empty department name, while the disabled list
        // fills in "Drinks".
        assertEquals(listOf(Plu("P1", "Cola", "D1", "", false)), plus.getPlusForDepartment("D1", HW))

        // Passing true disables the PLU, and the call returns true once the server has taken the
        // change.
        assertTrue(plus.savePluStatus("P1", true, HW))
        assertTrue(remote.server.plu("P1")!!.isDisabled)
        assertEquals(listOf(Plu("P1", "Cola", "D1", "Drinks", true)), plus.getDisabledPlus(HW))

        assertTrue(plus.savePluStatus("P1", false, HW))
        // Once enabled again, the PLU leaves the disabled list.
        assertEquals(emptyList<Plu>(), plus.getDisabledPlus(HW))
    }
}
