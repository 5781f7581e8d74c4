/*
 * Answers with the keys gathered by LeaderboardTypes.collectKeys, encoded as a JSON value and sent
 * through respondJson; no request parameters are read.
 */
package net.torterel.api

import io.ktor.server.application.ApplicationCall
import io.ktor.server.application.call
import io.ktor.util.pipeline.PipelineContext
import kotlinx.serialization.encodeToString
import kotlinx.serialization.json.Json
import net.torterel.api.leaderboard.LeaderboardTypes

suspend fun PipelineContext<Unit, ApplicationCall>.leaderboardIdsRoute() {
    val leaderboardIds = LeaderboardTypes.collectKeys()
    val json = Json.encodeToString(leaderboardIds)
    respondJson(call, json)
}
