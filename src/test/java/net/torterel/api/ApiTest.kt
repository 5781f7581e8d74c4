/*
 * Runs the whole module in Ktor's test host against a real MariaDB and checks each route's reply.
 * Before each test every table is dropped, so the module's own create step rebuilds them empty.
 * api then starts the module, seeds player ALICE with a stored key plus the test's own rows in one
 * transaction, and runs the test body. Requests go through get, which signs in as ALICE, and
 * replies are compared as parsed JSON.
 */
package net.torterel.api

import io.ktor.client.request.basicAuth
import io.ktor.client.request.get
import io.ktor.client.statement.HttpResponse
import io.ktor.client.statement.bodyAsText
import io.ktor.http.HttpStatusCode
import io.ktor.server.testing.ApplicationTestBuilder
import io.ktor.server.testing.testApplication
import kotlinx.serialization.json.Json
import net.torterel.api.database.schema.ApiKeys
import net.torterel.api.database.schema.ChatLogs
import net.torterel.api.database.schema.ChatResult
import net.torterel.api.database.schema.DbChatMode
import net.torterel.api.database.schema.GameInstances
import net.torterel.api.database.schema.GameParticipants
import net.torterel.api.database.schema.IgnoredPlayers
import net.torterel.api.database.schema.IpAddresses
import net.torterel.api.database.schema.LuckPermsPlayers
import net.torterel.api.database.schema.Partnerships
import net.torterel.api.database.schema.Players
import net.torterel.api.database.schema.Sessions
import net.torterel.api.database.schema.StatisticEvents
import net.torterel.api.response.Rank
import org.jetbrains.exposed.sql.Database
import org.jetbrains.exposed.sql.SchemaUtils
import org.jetbrains.exposed.sql.Transaction
import org.jetbrains.exposed.sql.insert
import org.jetbrains.exposed.sql.selectAll
import org.jetbrains.exposed.sql.transactions.transaction
import org.junit.jupiter.api.Assertions.assertEquals
import org.junit.jupiter.api.Assertions.assertNull
import org.junit.jupiter.api.Assertions.assertTrue
import org.junit.jupiter.api.BeforeEach
import org.junit.jupiter.api.Test

/**
 * Runs the module as main joins it, against the MariaDB named by TEST_DB_URL (database test on
 * this machine by default), which serves as both the game and the permissions database.
 */
class ApiTest {
    private val database = Database.connect(
        url = System.getenv("TEST_DB_URL") ?: "jdbc:mariadb://localhost:3306/test",
        user = "root",
        password = ""
    )

    /**
     * Tables that reference Players are dropped before it, and Players goes last, so no reference
     * blocks a drop.
     */
    @BeforeEach
    fun dropTables() {
        transaction(database) {
            SchemaUtils.drop(
                ApiKeys, StatisticEvents, ChatLogs, Sessions, GameParticipants, GameInstances,
                IgnoredPlayers, IpAddresses, Partnerships, LuckPermsPlayers, Players
            )
        }
    }

    /**
     * Seeding waits for startApplication because the tables exist only once the module has created
     * them; ALICE's player row goes in before the key that references it, and seed runs last so
     * its rows can reference ALICE.
     */
    private fun api(seed: Transaction.() -> Unit = {}, block: suspend ApplicationTestBuilder.() -> Unit) =
        testApplication {
            application { module(database, database) }
            startApplication()
            transaction(database) {
                player(ALICE)
                ApiKeys.insert {
                    it[playerId] = ALICE
                    it[apiKey] = KEY
                }
                seed()
            }
            block()
        }

    /**
     * key = null sends no Authorization header at all; any other key is sent with ALICE as the
     * user name.
     */
    private suspend fun ApplicationTestBuilder.get(path: String, key: String? = KEY): HttpResponse =
        client.get(path) { key?.let { basicAuth(ALICE, it) } }

    /**
     * Parsed elements compare objects as maps, so key order and whitespace in the expected text do
     * not matter.
     */
    private suspend fun assertJson(expected: String, response: HttpResponse) {
        assertEquals(HttpStatusCode.OK, response.status)
        assertEquals(Json.parseToJsonElement(expected), Json.parseToJsonElement(response.bodyAsText()))
    }

    @Test
    fun `root answers its fixed text`() = api {
        val response = client.get("/")
        assertEquals(HttpStatusCode.OK, response.status)
        assertTrue(response.bodyAsText().startsWith("Arena API"))
    }

    @Test
    fun `ranks and leaderboard ids list what is registered`() = api {
        // The lists are the enum names of Rank and the ids registered in LeaderboardTypes.
        assertJson("""["DEFAULT"]""", get("/v2/ranks"))
        assertJson("""["experience"]""", get("/v2/leaderboards"))
    }

    @Test
    fun `leaderboard ranks summed experience, with limit, offset and positions`() = api({
        // Totals: BOB 30, CAROL 10 + 15 = 25, ALICE 5, so the board reads BOB, CAROL, ALICE at
        // positions 1 to 3.
        player(BOB)
        player(CAROL)
        experience(ALICE, 5)
        experience(BOB, 30)
        experience(CAROL, 10)
        experience(CAROL, 15)
    }) {
        assertJson(
            """{"id":"experience","title":"Experience","entries":[
                {"uuid":"$BOB","position":1,"value":30},
                {"uuid":"$CAROL","position":2,"value":25},
                {"uuid":"$ALICE","position":3,"value":5}]}""",
            get("/v2/leaderboards/experience")
        )
        // limit=1 with offset=1 skips BOB; CAROL keeps position 2, so positions count from the top
        // of the board, not from the top of the page.
        assertJson(
            """{"id":"experience","title":"Experience","entries":[{"uuid":"$CAROL","position":2,"value":25}]}""",
            get("/v2/leaderboards/experience?limit=1&offset=1")
        )
        // An offset without a limit still works: offset 2 leaves only ALICE, at position 3.
        assertJson(
            """{"id":"experience","title":"Experience","entries":[{"uuid":"$ALICE","position":3,"value":5}]}""",
            get("/v2/leaderboards/experience?offset=2")
        )

        // An id missing from LeaderboardTypes gets a 400 with a plain-text message.
        val unknown = get("/v2/leaderboards/kills")
        assertEquals(HttpStatusCode.BadRequest, unknown.status)
        assertEquals("Not a valid leaderboard name", unknown.bodyAsText())
    }

    @Test
    fun `profile takes the rank of the primary group and sums experience`() = api({
        // ALICE has 7 + 8 = 15 experience; BOB's group, builder, matches no Rank; CAROL has no
        // permissions row, no events and not even a player row, yet still gets a profile.
        player(BOB)
        experience(ALICE, 7)
        experience(ALICE, 8)
        LuckPermsPlayers.insert {
            it[uuid] = ALICE
            it[username] = "alice"
            it[primaryGroup] = "default"
        }
        LuckPermsPlayers.insert {
            it[uuid] = BOB
            it[username] = "bob"
            it[primaryGroup] = "builder"
        }
    }) {
        assertJson("""{"uuid":"$ALICE","rank":"DEFAULT","experience":15}""", get("/v2/profile/$ALICE"))
        // A group with no rank, and a player with no row, fall back to DEFAULT.
        assertNull(Rank.fromId("builder"))
        assertJson("""{"uuid":"$BOB","rank":"DEFAULT","experience":0}""", get("/v2/profile/$BOB"))
        assertJson("""{"uuid":"$CAROL","rank":"DEFAULT","experience":0}""", get("/v2/profile/$CAROL"))
    }

    @Test
    fun `messages count successful local messages and filtered ones in any mode`() = api({
        // Across all players, the local successes are one each from ALICE and BOB, giving 2, and
        // the filtered messages are ALICE's LOCAL and GLOBAL ones, giving 2; a GLOBAL success
        // counts toward neither. For ALICE alone the counts are local 1 and filtered 2.
        player(BOB)
        message(ALICE, DbChatMode.LOCAL, ChatResult.SUCCESS)
        message(ALICE, DbChatMode.GLOBAL, ChatResult.SUCCESS)
        message(ALICE, DbChatMode.LOCAL, ChatResult.FILTERED_PROFANITY)
        message(ALICE, DbChatMode.GLOBAL, ChatResult.FILTERED_PROFANITY)
        message(BOB, DbChatMode.LOCAL, ChatResult.SUCCESS)
    }) {
        assertJson("""{"local":2,"filtered":2}""", get("/v2/messages"))
        assertJson("""{"local":1,"filtered":2}""", get("/v2/messages/$ALICE"))
    }

    @Test
    fun `malformed uuids are refused`() = api {
        // Both uuid routes answer 400 for text that is not a UUID.
        assertEquals(HttpStatusCode.BadRequest, get("/v2/messages/not-a-uuid").status)
        assertEquals(HttpStatusCode.BadRequest, get("/v2/profile/not-a-uuid").status)
    }

    @Test
    fun `partnerships pair their members by position and skip rows that fail to parse`() = api({
        // Builders pairs name, player id and Discord id by position. Broken lists two names but
        // only one player id, so it cannot be paired and is left out, while Builders still comes
        // back.
        player(BOB)
        partnership("Builders", "alice,bob", "$ALICE,$BOB", "11,22")
        partnership("Broken", "alice,bob", "$ALICE", "11,22")
    }) {
        assertJson(
            """[{"partnerName":"Builders","status":"active","createdDate":1000,"discordId":"99","members":[
                {"name":"alice","uuid":"$ALICE","discordId":"11"},
                {"name":"bob","uuid":"$BOB","discordId":"22"}]}]""",
            get("/v2/partnerships")
        )
    }

    @Test
    fun `sessions come newest first and count only the games inside their window`() = api({
        // The sessions run 100–200 and 300–400. inside (120–180) lies within the first and later
        // (320–390) within the second; overlapping (190–310) starts in the first and ends in the
        // second, so neither session counts it. The newer session, starting at 300, is listed
        // first.
        session(ALICE, 100, 200)
        session(ALICE, 300, 400)
        game("inside", 120, 180)
        game("overlapping", 190, 310)
        game("later", 320, 390)
    }) {
        assertJson(
            """[{"uuid":"$ALICE","start":300,"end":400,"gamesPlayed":1},
                {"uuid":"$ALICE","start":100,"end":200,"gamesPlayed":1}]""",
            get("/v2/sessions")
        )
    }

    @Test
    fun `the started module's tables hold an IPv6 address`() = api({
        // The address is read back unchanged from the table the module created.
        IpAddresses.insert {
            it[playerId] = ALICE
            it[address] = IPV6
        }
    }) {
        assertEquals(IPV6, transaction(database) { IpAddresses.selectAll().single()[IpAddresses.address] })
    }

    @Test
    fun `data routes need a stored player id and api key`() = api {
        // A missing header and a key that differs from the stored one both get 401.
        assertEquals(HttpStatusCode.Unauthorized, get("/v2/ranks", key = null).status)
        assertEquals(HttpStatusCode.Unauthorized, get("/v2/ranks", key = "wrong").status)
    }

    @Test
    fun `unknown paths get the 404 hints`() = api {
        // A path outside /v2 and an unknown path inside it reach different catch-alls, each with
        // its own hint.
        val outside = client.get("/ranks")
        assertEquals(HttpStatusCode.NotFound, outside.status)
        assertEquals("Page not found. Should you be using /v2?", outside.bodyAsText())

        val inside = client.get("/v2/unknown")
        assertEquals(HttpStatusCode.NotFound, inside.status)
        assertEquals("Requested route was not found. See docs at /v2/docs.", inside.bodyAsText())
    }

    @Test
    fun `docs serve the swagger ui and a spec of every route`() = api {
        assertTrue(client.get("/v2/docs/index.html").bodyAsText().contains("swagger-ui"))

        val spec = client.get("/v2/docs/api.json").bodyAsText()
        // Each authenticated route must appear as a quoted path in the spec; the assertion message
        // names any route that is missing.
        listOf(
            "/v2/ranks", "/v2/leaderboards", "/v2/leaderboards/{board}", "/v2/profile/{uuid}",
            "/v2/messages", "/v2/messages/{uuid}", "/v2/partnerships", "/v2/sessions"
        ).forEach { assertTrue(spec.contains("\"$it\""), it) }
        // Response types appear in the spec under their fully qualified class name.
        assertTrue(spec.contains("net.torterel.api.response.Profile"))
    }

    /**
     * These helpers call insert directly, so they must run inside a transaction, as the seed block
     * does.
     */
    private fun player(id: String) = Players.insert { it[playerId] = id }

    private fun experience(id: String, amount: Int) = StatisticEvents.insert {
        it[playerId] = id
        it[experienceAmount] = amount
    }

    private fun message(id: String, mode: DbChatMode, result: ChatResult) = ChatLogs.insert {
        it[playerId] = id
        it[chatMode] = mode
        it[chatResult] = result
    }

    /**
     * Status, date 1000 and Discord id 99 are fixed so the expected JSON can spell them out.
     */
    private fun partnership(name: String, users: String, playerIds: String, userIds: String) = Partnerships.insert {
        it[partnerName] = name
        it[status] = "active"
        it[createdDate] = 1000
        it[discordId] = "99"
        it[partneredUsers] = users
        it[partneredPlayerIds] = playerIds
        it[partneredUserIds] = userIds
    }

    private fun session(id: String, start: Long, end: Long) = Sessions.insert {
        it[playerId] = id
        it[Sessions.start] = start
        it[Sessions.end] = end
    }

    private fun game(name: String, startedAt: Long, endedAt: Long) {
        // nameUUIDFromBytes gives the same UUID for the same name, so each game gets a stable key;
        // ALICE is its only participant.
        val uuid = java.util.UUID.nameUUIDFromBytes(name.toByteArray()).toString()
        GameInstances.insert {
            it[GameInstances.uuid] = uuid
            it[GameInstances.startedAt] = startedAt
            it[GameInstances.endedAt] = endedAt
        }
        GameParticipants.insert {
            it[playerId] = ALICE
            it[instanceUuid] = uuid
        }
    }

    private companion object {
        /**
         * Fixed UUID strings, so the expected JSON can embed them and each seeded player has a
         * known id.
         */
        const val ALICE = "00000000-0000-0000-0000-00000000000a"
        const val BOB = "00000000-0000-0000-0000-00000000000b"
        const val CAROL = "00000000-0000-0000-0000-00000000000c"
        const val KEY = "secret-key"
        const val IPV6 = "2001:db8:85a3::8a2e:370:7334"
    }
}
