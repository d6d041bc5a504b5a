package app.core

import kotlinx.coroutines.InternalCoroutinesApi
import kotlinx.coroutines.channels.SendChannel
import kotlinx.coroutines.flow.FlowCollector

/**
 * A [FlowCollector] which sends all values to the given [SendChannel].
 */
@InternalCoroutinesApi
internal class ChannelCollector<T>(private val channel: SendChannel<T>) : FlowCollector<T> {
    /**
     * Suspends while the channel is full, so a slow receiver holds back the flow that is emitting.
     */
    override suspend fun emit(value: T) {
        channel.send(value)
    }
}
