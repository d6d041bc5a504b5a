package app.core

/**
 * Up and down speed limits of a client: each direction is held to a share ([downPercentage],
 * [upPercentage]) of the measured speed, or to an upper bound (0 = none), never below its lower
 * bound. The state numbers say which limit applies: 0 none, 1 share, 2 upper bound.
 */
class SpeedManager {
    @Volatile var downPercentage: Double = 1.0
    @Volatile var downUpperBound: Long = 0L
    @Volatile var downLowerBound: Long = 0L
    @Volatile var upPercentage: Double = 1.0
    @Volatile var upUpperBound: Long = 0L
    @Volatile var upLowerBound: Long = 0L

    fun downSpeedState(): Int = state(downPercentage, downUpperBound)

    fun upSpeedState(): Int = state(upPercentage, upUpperBound)

    private fun state(percentage: Double, upperBound: Long): Int = when {
        upperBound > 0 -> 2
        percentage < 1.0 -> 1
        else -> 0
    }
}
