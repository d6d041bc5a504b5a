package com.heytap.nearx.tangramconfig.observable

import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.atomic.AtomicBoolean

/**
 * A small observable: [OnSubscribe] runs for each subscription (on the [subscribeOn] scheduler if
 * one is set) and emits through this observable, which is also the emitter: invoking it delivers
 * a value to every subscriber (on the [observeOn] scheduler if one is set). [dispose] drops the
 * subscribers and runs the dispose action once.
 */
class Observable<T> private constructor(
    private val onSubscribe: OnSubscribe<T>,
    private val onDispose: () -> Unit
) : (T) -> Unit, OnErrorSubscriber {

    private val subscribers = CopyOnWriteArrayList<(T) -> Unit>()
    private val errorSubscribers = CopyOnWriteArrayList<(Throwable) -> Unit>()
    private val disposed = AtomicBoolean(false)

    @Volatile
    private var subscribeScheduler: Scheduler? = null

    @Volatile
    private var observeScheduler: Scheduler? = null

    companion object {
        @JvmStatic
        @JvmOverloads
        fun <T> create(onSubscribe: OnSubscribe<T>, onDispose: () -> Unit = {}): Observable<T> =
            Observable(onSubscribe, onDispose)
    }

    fun subscribeOn(scheduler: Scheduler): Observable<T> {
        subscribeScheduler = scheduler
        return this
    }

    fun observeOn(scheduler: Scheduler): Observable<T> {
        observeScheduler = scheduler
        return this
    }

    fun subscribe(subscriber: (T) -> Unit): Observable<T> = subscribe(subscriber, null)

    fun subscribe(subscriber: (T) -> Unit, onError: ((Throwable) -> Unit)?): Observable<T> {
        subscribers.add(subscriber)
        onError?.let { errorSubscribers.add(it) }
        val call = Runnable {
            try {
                onSubscribe.call(this)
            } catch (e: Throwable) {
                onError(e)
            }
        }
        subscribeScheduler?.execute(call) ?: call.run()
        return this
    }

    fun <R> map(transformer: (T) -> R): Observable<R> {
        val source = this
        lateinit var mapped: Observable<R>
        mapped = create(object : OnSubscribe<R> {
            override fun call(subscriber: (R) -> Unit) {
                source.subscribe({ value ->
                    val result = transformer(value)
                    if (result != null) mapped.invoke(result)
                }, { e -> mapped.onError(e) })
            }
        }) { source.dispose() }
        return mapped
    }

    override fun invoke(value: T) {
        if (disposed.get()) return
        subscribers.forEach { subscriber ->
            deliver {
                try {
                    subscriber(value)
                } catch (e: Throwable) {
                    onError(e)
                }
            }
        }
    }

    override fun onError(e: Throwable) {
        if (disposed.get()) return
        errorSubscribers.forEach { subscriber -> deliver { subscriber(e) } }
    }

    fun dispose() {
        if (disposed.compareAndSet(false, true)) {
            subscribers.clear()
            errorSubscribers.clear()
            onDispose()
        }
    }

    private fun deliver(block: () -> Unit) {
        observeScheduler?.execute(Runnable(block)) ?: block()
    }
}
