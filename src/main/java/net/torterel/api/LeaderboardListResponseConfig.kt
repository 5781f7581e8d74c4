/*
 * Describes a successful response whose body is documented as a list of Leaderboard objects.
 */
package net.torterel.api

import io.github.smiley4.ktorswaggerui.dsl.routes.OpenApiResponse
import net.torterel.api.response.Leaderboard

val LeaderboardListResponseConfig: OpenApiResponse.() -> Unit get() = {
    description = "Successful request."
    body<List<Leaderboard>>(ObjectResponseBody)
}
