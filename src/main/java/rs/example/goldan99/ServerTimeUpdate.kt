package rs.example.goldan99

import android.util.Log
import kotlinx.coroutines.delay

// Once the next draw time has changed, wait briefly and then refresh balance and results
suspend fun updateServerTime(game: ThreeDGame) {
    // Does nothing until a current draw time exists or while the next draw time is unchanged.
    if (game.currentDrawTimeString == null)
        return
    if(game.nextDrawTimeString == game.previousNextDrawTime)
        return

    // Waits five seconds before fetching balance and results.
    delay(5000L)
    Log.d("nextDrawTime","NextDrawTime is ${game.nextDrawTimeString} and previous is ${game.previousNextDrawTime}")
    // Both fetches are skipped without a login token.
    game.loginToken?.let { game.getBalance(token = it) }
    game.loginToken?.let { game.getResult(it) }
}
