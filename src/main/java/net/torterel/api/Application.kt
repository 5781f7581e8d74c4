/*
 * Reads its port and two database logins from environment variables, then runs an embedded Netty
 * server whose module does the rest. The module first creates any missing tables: the game tables
 * go in one database and LuckPermsPlayers in the other. It then installs basic authentication,
 * checked against the game database, and the Swagger plugin. Each request then takes one of three
 * paths: the open root and docs, the data routes under /v2 that need the "api-key" login, or a
 * catch-all that answers 404 with a hint.
 */
package net.torterel.api

import io.github.smiley4.ktorswaggerui.SwaggerUI
import io.github.smiley4.ktorswaggerui.dsl.routing.get
import io.github.smiley4.ktorswaggerui.routing.openApiSpec
import io.github.smiley4.ktorswaggerui.routing.swaggerUI
import io.ktor.http.HttpStatusCode
import io.ktor.server.application.Application
import io.ktor.server.application.install
import io.ktor.server.auth.Authentication
import io.ktor.server.auth.authenticate
import io.ktor.server.auth.basic
import io.ktor.server.engine.embeddedServer
import io.ktor.server.netty.Netty
import io.ktor.server.routing.route
import io.ktor.server.routing.routing
import net.torterel.api.database.schema.ApiKeys
import net.torterel.api.database.schema.ChatLogs
import net.torterel.api.database.schema.GameInstances
import net.torterel.api.database.schema.GameParticipants
import net.torterel.api.database.schema.IgnoredPlayers
import net.torterel.api.database.schema.IpAddresses
import net.torterel.api.database.schema.LuckPermsPlayers
import net.torterel.api.database.schema.Partnerships
import net.torterel.api.database.schema.Players
import net.torterel.api.database.schema.Sessions
import net.torterel.api.database.schema.StatisticEvents
import org.jetbrains.exposed.sql.Database
import org.jetbrains.exposed.sql.SchemaUtils
import org.jetbrains.exposed.sql.transactions.transaction

/**
 * Starts the API with the settings read from the environment, each with a local default.
 */
fun main() {
    // toInt throws on a value that is not a whole number, so a bad API_PORT stops startup before
    // anything binds.
    val port = setting("API_PORT", "8080").toInt()
    val database = connect("GAME_DB", "jdbc:mariadb://localhost:3306/game")
    // Both connections may point at one server; the tests pass the same Database for both.
    val permissionsDatabase = connect("PERMISSIONS_DB", "jdbc:mariadb://localhost:3306/luckperms")

    // wait = true keeps main blocked here until the server stops.
    embeddedServer(Netty, port = port) {
        module(database, permissionsDatabase)
    }.start(wait = true)
}

/**
 * Only an unset variable falls back to the default; a variable that is set is used exactly as
 * given.
 */
private fun setting(name: String, default: String) = System.getenv(name) ?: default

/**
 * The prefix names three variables, e.g. GAME_DB gives GAME_DB_URL, GAME_DB_USER and
 * GAME_DB_PASSWORD.
 */
private fun connect(prefix: String, url: String) = Database.connect(
    url = setting("${prefix}_URL", url),
    user = setting("${prefix}_USER", "root"),
    password = setting("${prefix}_PASSWORD", "")
)

/**
 * Creates the tables that are missing, then serves the routes, the docs and the 404 replies.
 */
fun Application.module(database: Database, permissionsDatabase: Database) {
    transaction(database) {
        SchemaUtils.create(
            Players, GameInstances, GameParticipants, IgnoredPlayers, IpAddresses,
            Sessions, ChatLogs, StatisticEvents, Partnerships, ApiKeys
        )
    }
    transaction(permissionsDatabase) {
        SchemaUtils.create(LuckPermsPlayers)
    }

    install(Authentication) {
        basic("api-key") {
            // This provider name must match authenticate("api-key") below; credentials are checked
            // in the game database, where ApiKeys lives.
            validate { credentials -> validateCredentials(this, credentials, database) }
        }
    }
    install(SwaggerUI) {
        info {
            title = "Arena API"
            version = "v2"
        }
    }

    routing {
        get("/", { response(RouteResponses) }) { respondRoot() }

        route("/v2") {
            // The UI loads its spec from the path that the next route serves, so the two strings
            // must agree.
            route("docs") { swaggerUI("/v2/docs/api.json") }
            route("docs/api.json") { openApiSpec() }

            authenticate("api-key") {
                get("ranks", {
                    // These blocks only describe the route for the generated spec; the handler
                    // lambda after each block writes the actual reply.
                    response {
                        HttpStatusCode.OK to RankSetResponseConfig
                        HttpStatusCode.InternalServerError to InternalServerErrorResponse
                    }
                }) { respondRanks() }
                get("leaderboards", { response(StringListResponsesConfig) }) { leaderboardIdsRoute() }
                get("leaderboards/{board}", {
                    request {
                        pathParameter<String>("board", PathParameterConfig)
                        queryParameter<Int>("limit")
                        queryParameter<Long>("offset")
                    }
                    response(LeaderboardListResponsesConfig)
                }) { leaderboardRoute(database) }
                get("profile/{uuid}", {
                    request { pathParameter<String>("uuid", PathParameterBlock) }
                    response(ProfileResponses)
                }) { respondProfile(permissionsDatabase, database) }
                get("messages", { response(MessageCountResponsesConfig) }) { getMessageCount(database) }
                get("messages/{uuid}", {
                    request { pathParameter<String>("uuid", PathParameterBlock) }
                    response(MessageCountResponsesConfig)
                }) { messageCountRoute(database) }
                get("partnerships", { response(PartnershipsResponses) }) { getPartnerships(database) }
                get("sessions", { response(SessionsResponses) }) { getSessions(database) }
            }

            // This tailcard matches only paths under /v2 that no route above claims, for example
            // /v2/unknown.
            route("{...}") { handle { respondRouteNotFound() } }
        }

        // Catches every other path, such as /ranks without the /v2 prefix.
        route("{...}") { handle { respondPageNotFound() } }
    }
}
