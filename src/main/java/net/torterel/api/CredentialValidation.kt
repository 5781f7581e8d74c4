/*
 * Checks a name and password pair against the stored api keys, treating the name as a player id
 * and the password as that player's key.
 */
package net.torterel.api

import io.ktor.server.application.ApplicationCall
import io.ktor.server.auth.Principal
import io.ktor.server.auth.UserIdPrincipal
import io.ktor.server.auth.UserPasswordCredential

import net.torterel.api.database.schema.ApiKeys

import org.jetbrains.exposed.sql.Database
import org.jetbrains.exposed.sql.and
import org.jetbrains.exposed.sql.transactions.transaction

suspend fun validateCredentials(call: ApplicationCall, credentials: UserPasswordCredential, database: Database): Principal? {
    val id = credentials.name
    val apiKey = credentials.password

    // Only a stored player id and api key pair is accepted
    val exists = transaction(database) {
        // any() stops at the first matching row, so one stored pair or several identical ones both
        // give true.
        ApiKeys.select(ApiKeys.playerId)
            .where { (ApiKeys.playerId eq id) and (ApiKeys.apiKey eq apiKey) }
            .any()
    }

    // A match yields a principal that carries the player id; a null return means the credentials
    // are rejected.
    return if (exists) {
        UserIdPrincipal(id)
    } else {
        null
    }
}
