package app.core.v100800

/** A unit of work for TaskDispatcher; priority is kept as given (nothing here orders by it). */
class ExecTask(private val block: Runnable, val priority: Int) : Runnable {
    override fun run() = block.run()
}
