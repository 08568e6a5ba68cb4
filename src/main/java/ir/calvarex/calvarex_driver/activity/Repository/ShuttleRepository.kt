/*
 * Defines the shuttle data contract: each query comes as a Flow of plain lists and as a Flow of
 * load states, and passenger queries are keyed by service id.
 */
package ir.calvarex.calvarex_driver.activity.Repository

import ir.calvarex.calvarex_driver.activity.Model.Passenger
import ir.calvarex.calvarex_driver.activity.Model.PassengerAll
import ir.calvarex.calvarex_driver.activity.Model.ShuttleService
import kotlinx.coroutines.flow.Flow

interface ShuttleRepository {
    fun getServices(): Flow<List<ShuttleService>>
    fun getPassengers(serviceId: Int): Flow<List<Passenger>>
    fun getAllPassengers(serviceId: Int): Flow<List<PassengerAll>>
    fun getServicesWithState(): Flow<TypedUiStates<ShuttleService>>
    /**
     * Passenger queries emit untyped UiStates, whose Success holds List<Any>, so collectors must
     * cast the items.
     */
    fun getPassengersWithState(serviceId: Int): Flow<UiStates>
    fun getAllPassengersWithState(serviceId: Int): Flow<UiStates>
}
