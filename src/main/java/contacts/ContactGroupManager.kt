package contacts

import B.d0_2
import B.r_2
import G.h1_2
import G.p0_2
import android.content.ContentProviderOperation
import android.content.ContentResolver
import android.content.ContentUris
import android.content.ContentValues
import android.content.Context
import android.net.Uri
import android.os.Build
import android.os.PowerManager
import android.provider.ContactsContract
import android.provider.DocumentsContract
import android.util.Log
import android.util.SparseArray
import android.view.View
import android.view.inputmethod.InputMethodManager
import androidx.profileinstaller.ProfileInstallReceiver
import androidx.profileinstaller.ProfileInstaller
import app.backup.BackupDocument
import app.backup.BackupResult
import app.backup.BackupUtils
import app.backup.DocumentTree
import app.contact.Account
import app.contact.CharacterFilter
import app.contact.ContactGroup
import app.contact.ContactMerger
import app.contact.Member
import app.contact.Offer
import app.contact.TitlePlan
import app.contact.TitleStand
import app.sync2.DatabaseHelper
import app.sync2.PersonalSyncUtils
import java.io.ByteArrayOutputStream
import java.io.DataOutputStream
import java.io.IOException
import java.io.Serializable
import java.nio.CharBuffer
import java.nio.charset.CodingErrorAction
import java.security.MessageDigest
import java.security.NoSuchAlgorithmException
import java.text.Normalizer
import java.time.Instant
import java.util.Arrays
import java.util.Locale
import java.util.UUID
import java.util.concurrent.ConcurrentHashMap
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.locks.ReadWriteLock
import java.util.regex.Pattern
import kotlinx.serialization.descriptors.SerialDescriptor

class ContactGroupManager : i1.c_2, m.t_2 {

    @JvmField
    var delegate: Any? = null

    constructor(delegate: Any?) {
        this.delegate = delegate
    }

    constructor(resolver: ContentResolver) {
        delegate = resolver
    }

    constructor(variant: Int) {
        when (variant) {
            5 -> delegate = SparseArray<Any>(10)
            6 -> delegate = j.F_2()
            7 -> delegate = ContactGroupManager(9)
            9 -> delegate = ContactGroupManager().also { it.delegate = I1.a_2(134, 0.75f, true) }
            18 -> {
                delegate = CopyOnWriteArrayList<Any>()
                HashMap<Any, Any>()
            }
            24 -> delegate = ConcurrentHashMap<Any, Any>(16)
            25 -> delegate = j.t_2(10)
            else -> delegate = if (Build.VERSION.SDK_INT >= 28) C0.a_2('\u0000', 2) else C0.a_2('\u0000', 3)
        }
    }

    constructor(provider: J0.b_2?) {
        delegate = l.f(l.i_2.a, provider)
    }

    constructor(ordner: DocumentTree) {
        delegate = ordner
    }

    constructor(context: Context) {
        delegate = DatabaseHelper(context.applicationContext)
    }

    constructor()

    companion object {

        /** Inserts [key] into the dedupe table; returns true only when it was not seen before. */
        @JvmStatic
        fun recordEventOnce(
            manager: ContactGroupManager,
            key: String
        ): Boolean {
            val now = System.currentTimeMillis()
            val values = ContentValues().apply {
                put("event_key", key)
                put("seen_ms", now)
            }

            val helper = manager.delegate as DatabaseHelper
            helper.use {
                val db = it.writableDatabase
                // The lookup and insert run in one transaction so the existence check and the
                // insert are committed together.
                db.beginTransaction()
                try {
                    val cursor = db.query(
                        "event_dedupe", arrayOf("event_key"), "event_key=?", arrayOf(key),
                        null, null, null
                    )
                    val exists = cursor.use { c -> c.moveToFirst() }
                    var inserted = false
                    if (!exists) {
                        // The UTF-8 size of the key, not its character count, is passed on.
                        val byteCount = key.toByteArray(Charsets.UTF_8).size
                        PersonalSyncUtils.checkQueueCapacity(db, "event_dedupe", byteCount, 100_000)
                        if (db.insertOrThrow("event_dedupe", null, values) != -1L) {
                            inserted = true
                        }
                    }
                    // Marked successful only after the insert; an exception before this leaves the
                    // transaction to roll back in endTransaction.
                    db.setTransactionSuccessful()
                    return inserted
                } finally {
                    db.endTransaction()
                }
            }
        }

        /** Trimmed, NFC-normalized, lower-cased form used to compare group titles. */
        @JvmStatic
        fun normalizeTitle(title: String): String =
            Normalizer.normalize(title.trim(), Normalizer.Form.NFC).lowercase(Locale.ROOT)

        /** Titles of the ordinary groups the raw contact belongs to, validated. */
        @JvmStatic
        fun collectGroupMembers(
            rawContactId: Long,
            memberships: List<Member>,
            groups: LinkedHashMap<Long, ContactGroup>
        ): List<String> {
            val memberGroups = memberships.filter { it.rawContactId == rawContactId }
            // A membership pointing at an unknown group fails the whole contact.
            require(memberGroups.all { it.groupId in groups }) { "contact_groups_incomplete" }
            val titles = memberGroups.mapNotNull { groups[it.groupId] }
                .filter { !it.hasAutoAddOrFavorite() }.map { it.title }
            val normalized = ContactMerger.normalizeTitleList(titles)
            // At most 100 titles, each non-blank, at most 256 code points (a surrogate pair counts
            // once) and free of C0 controls and DEL.
            require(normalized.size <= 100)
            require(normalized.all { title ->
                !title.isBlank() &&
                    title.codePointCount(0, title.length) <= 256 &&
                    title.none { it < ' ' || it == '\u007f' }
            })
            return normalized
        }

        /** SHA-256 over the group's identity fields, each length-prefixed (-1 for null). */
        @JvmStatic
        fun computeGroupHash(group: ContactGroup): String {
            val byteStream = ByteArrayOutputStream()
            DataOutputStream(byteStream).use { out ->
                for (field in listOf(
                    group.id.toString(), group.account.name, group.account.type,
                    group.account.dataSet, group.sourceId
                )) {
                    if (field == null) {
                        out.writeInt(-1)
                    } else {
                        // REPORT makes an unpaired surrogate throw instead of being replaced, so
                        // two different strings cannot encode to the same bytes.
                        val action = CodingErrorAction.REPORT
                        val buffer = Charsets.UTF_8.newEncoder()
                            .onMalformedInput(action)
                            .onUnmappableCharacter(action)
                            .encode(CharBuffer.wrap(field))
                        val bytes = ByteArray(buffer.remaining())
                        buffer.get(bytes)
                        out.writeInt(bytes.size)
                        out.write(bytes)
                    }
                }
            }
            val digest = MessageDigest.getInstance("SHA-256").digest(byteStream.toByteArray())
            // Each byte becomes two lowercase hex digits, so the result is always 64 characters.
            return digest.joinToString("") { "%02x".format(it) }
        }
    }

    fun planRenameGroup(
        rawContactId: Long,
        vorher: String,
        nachher: String
    ): TitlePlan {
        require(vorher != nachher)
        for (title in listOf(vorher, nachher)) {
            // Titles must arrive already trimmed and NFC-normalized; a title that changes under
            // normalization is rejected rather than fixed.
            require(
                !title.isBlank() &&
                    title == Normalizer.normalize(title.trim(), Normalizer.Form.NFC) &&
                    title.codePointCount(0, title.length) <= 256 &&
                    title.none { Character.isISOControl(it) } &&
                    title.codePoints().noneMatch(CharacterFilter(0))
            )
        }
        val account = queryRawContactAccount(rawContactId)
        val offer = buildGroupOperations(rawContactId)
        val accountGroups = queryAllGroups().filter { it.account == account }
        // single() throws when no ordinary group, or more than one, in the contact's account has
        // exactly this title.
        val target = accountGroups.filter { it.title == vorher && !it.hasAutoAddOrFavorite() }.single()
        // The clash check uses the normalized title, so a rename that only changes case of the
        // same group is allowed while a case-only clash with another group is not.
        require(accountGroups.none {
            it.id != target.id && normalizeTitle(it.title) == normalizeTitle(nachher)
        }) { "contact_group_title_exists" }
        val memberships = queryGroupMemberships(setOf(rawContactId))
        if (memberships.none { it.groupId == target.id }) {
            throw IllegalArgumentException("contact_group_title_unbound")
        }
        // Only a writable group may be renamed.
        val groupUri = ContentUris.withAppendedId(ContactsContract.Groups.CONTENT_URI, target.id)
        val cursor = requireNotNull(
            (delegate as ContentResolver).query(
                groupUri, arrayOf(ContactsContract.Groups.GROUP_IS_READ_ONLY), null, null, null
            )
        )
        cursor.use {
            // Writable only when exactly one row comes back and its flag reads as 0; a null flag,
            // a missing row or extra rows all reject.
            val writable = it.moveToFirst() && !it.isNull(0) &&
                it.getString(0).toIntOrNull() == 0 && !it.moveToNext()
            if (!writable) {
                throw IllegalArgumentException("contact_group_title_readonly")
            }
        }
        // Repeats the read-only check inside the batch, so the rename fails if the group became
        // read-only after this plan was made.
        val writableAssert = ContentProviderOperation
            .newAssertQuery(ContentUris.withAppendedId(ContactsContract.Groups.CONTENT_URI, target.id))
            .withValue(ContactsContract.Groups.GROUP_IS_READ_ONLY, 0)
            .withExpectedCount(1).build()
        // The count assert and group checks come first, then the target's check, then the writable
        // assert.
        val operations = offer.operations + target.buildOperation() + writableAssert
        val hash = computeGroupHash(target)
        return TitlePlan(
            groupId = target.id, account = account, sourceId = target.sourceId,
            oldTitle = vorher, newTitle = nachher, operations = operations,
            hashCommitted = hash
        )
    }

    fun planDeleteGroup(rawContactId: Long, groupId: Long): TitleStand? {
        val target = queryAllGroups().singleOrNull { it.id == groupId } ?: return null
        if (target.hasAutoAddOrFavorite()) return null
        val account = queryRawContactAccount(rawContactId)
        if (target.account != account) return null
        val memberships = queryGroupMemberships(setOf(rawContactId))
        if (memberships.none { it.groupId == groupId }) return null
        return TitleStand(target.id, target.account, target.title, computeGroupHash(target))
    }

    /** Applies the rename in one batch and returns the id of the verified group. */
    fun applyRenamePlan(plan: TitlePlan, rawChecks: ArrayList<ContentProviderOperation>): Long {
        // The caller's checks run before the plan's operations and the title update.
        val operations = ArrayList(rawChecks + plan.operations)
        val groupId = plan.groupId
        operations += ContentProviderOperation.newUpdate(
            ContentUris.withAppendedId(ContactsContract.Groups.CONTENT_URI, groupId)
        )
            .withValue(ContactsContract.Groups.TITLE, plan.newTitle)
            .withExpectedCount(1).build()
        (delegate as ContentResolver).applyBatch(ContactsContract.AUTHORITY, operations)
        // The group is read back after the batch; single() throws if it is missing, and the
        // require rejects any change of account, source id or flags.
        val survivor = queryAllGroups().single { it.id == groupId }
        require(
            survivor.title == plan.newTitle && survivor.account == plan.account &&
                survivor.sourceId == plan.sourceId && !survivor.hasAutoAddOrFavorite()
        )
        return survivor.id
    }

    fun panBy(deltaX: Float, deltaY: Float) {
        (delegate as C1.m_2).i().q(deltaX, deltaY)
    }

    /** State 2 acquires the wake lock for at most four hours; any other state releases it. */
    fun setWakeLockHeld(hold: Int) {
        val manager = delegate as ContactGroupManager? ?: return
        val lock = manager.delegate as PowerManager.WakeLock
        when (hold) {
            // 14400000 ms is four hours. The isHeld checks keep a second acquire or release from
            // running; runCatching drops any failure.
            2 -> if (!lock.isHeld) runCatching { lock.acquire(14400000L) }
            else -> if (lock.isHeld) runCatching { lock.release(1) }
        }
    }

    fun applySelectionMode(
        splatState: D0.C_2,
        noteId: Long,
        fromFocus: Boolean,
        fallbackReader: r_2
    ) {
        val manager = delegate as d0_2
        val collapsed = x0.I_2.b(d0_2.a(manager, splatState, noteId, fromFocus, false, fallbackReader, false))
        manager.n(if (collapsed) x.H_2.Cursor else x.H_2.Selection)
    }

    override fun a(resultCode: Int, cause: Serializable?) {
        // Unknown result codes are logged with an empty message.
        val codeName = when (resultCode) {
            ProfileInstaller.RESULT_INSTALL_SUCCESS -> "RESULT_INSTALL_SUCCESS"
            ProfileInstaller.RESULT_ALREADY_INSTALLED -> "RESULT_ALREADY_INSTALLED"
            ProfileInstaller.RESULT_UNSUPPORTED_ART_VERSION ->
                "RESULT_UNSUPPORTED_ART_VERSION"
            ProfileInstaller.RESULT_NOT_WRITABLE -> "RESULT_NOT_WRITABLE"
            ProfileInstaller.RESULT_DESIRED_FORMAT_UNSUPPORTED ->
                "RESULT_DESIRED_FORMAT_UNSUPPORTED"
            ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND ->
                "RESULT_BASELINE_PROFILE_NOT_FOUND"
            ProfileInstaller.RESULT_IO_EXCEPTION -> "RESULT_IO_EXCEPTION"
            ProfileInstaller.RESULT_PARSE_EXCEPTION -> "RESULT_PARSE_EXCEPTION"
            ProfileInstaller.RESULT_INSTALL_SKIP_FILE_SUCCESS ->
                "RESULT_INSTALL_SKIP_FILE_SUCCESS"
            ProfileInstaller.RESULT_DELETE_SKIP_FILE_SUCCESS ->
                "RESULT_DELETE_SKIP_FILE_SUCCESS"
            else -> ""
        }
        when (resultCode) {
            // These three codes are logged as errors with the cause; all others only at debug
            // level.
            ProfileInstaller.RESULT_BASELINE_PROFILE_NOT_FOUND,
            ProfileInstaller.RESULT_IO_EXCEPTION,
            ProfileInstaller.RESULT_PARSE_EXCEPTION -> Log.e("ProfileInstaller", codeName, cause as Throwable?)
            else -> Log.d("ProfileInstaller", codeName)
        }
        (delegate as ProfileInstallReceiver).resultCode = resultCode
    }

    override fun b() {
        Log.d("ProfileInstaller", "DIAGNOSTIC_PROFILE_IS_COMPRESSED")
    }

    fun addScope(key: Any?, value: Any?) {
        val created = delegate as j.F_2
        val index = created.e(key)
        // A negative index means the key is absent; index.inv() is the slot to insert at, so -4
        // gives slot 3.
        val added = index < 0
        val current = if (added) null else created.c[index]
        var stored = value
        if (current != null) {
            if (current is j.J_2) {
                current.d(value)
                stored = current
            } else if (current !== value) {
                val set = j.J_2()
                set.d(current)
                set.d(value)
                stored = set
            } else {
                stored = current
            }
        }
        if (added) {
            val slot = index.inv()
            created.b[slot] = key
            created.c[slot] = stored
        } else {
            created.c[index] = stored
        }
    }

    fun buildGroupOperations(rawContactId: Long): Offer {
        val account = queryRawContactAccount(rawContactId)
        val groups = queryAllGroups().filter { it.account == account }
        val guard = mutableListOf(ContactsContract.Groups.DELETED + "=0")
        val guardArgs = ArrayList<String>()
        for ((col, v) in listOf(
            ContactsContract.Groups.ACCOUNT_NAME to account.name,
            ContactsContract.Groups.ACCOUNT_TYPE to account.type,
            ContactsContract.Groups.DATA_SET to account.dataSet
        )) {
            // A null column is matched with IS NULL because "=?" never matches NULL; the argument
            // list then skips it, keeping placeholders and arguments aligned.
            guard += col + if (v == null) " IS NULL" else "=?"
            if (v != null) guardArgs += v
        }
        // Fails the batch if the number of the account's groups changed since they were read.
        val countAssert = ContentProviderOperation
            .newAssertQuery(ContactsContract.Groups.CONTENT_URI)
            .withSelection(guard.joinToString(" AND "), guardArgs.toTypedArray())
            .withExpectedCount(groups.size).build()
        val titles = groups.filter { !it.hasAutoAddOrFavorite() }
            .map { it.title }
            .let { ContactMerger.normalizeTitleList(it) }
        val systemTitles = groups.filter { it.hasAutoAddOrFavorite() }
            .map { it.title }.let { ContactMerger.normalizeTitleList(it) }
        val operations = listOf(countAssert) + groups.map { it.buildOperation() }
        return Offer(titles, systemTitles, operations)
    }

    /**
     * Writes a new backup document, verifies it by reading it back and then removes
     * older backups beyond [retentionCount].
     */
    @Throws(IOException::class, NoSuchAlgorithmException::class)
    fun createBackup(
        situationsKontrollpunkt: Long,
        retentionCount: Int,
        archiv: () -> ByteArray,
        authentifizieren: (ByteArray) -> Unit,
        nachErfolg: () -> Unit
    ): BackupResult {
        val uuid = UUID.randomUUID()
        val name = "magnolie-notes-auto-" +
            BackupUtils.TIMESTAMP_FORMAT.format(Instant.ofEpochMilli(situationsKontrollpunkt)) +
            "-" + uuid.toString().replace("-", "") + ".magnolie"
        val ordner = delegate as DocumentTree
        val resolver = ordner.resolver
        val target = ordner.root
        val context = target.a_3 as Context
        val treeUri = target.b as Uri
        val document = try {
            DocumentsContract.createDocument(
                context.contentResolver, treeUri,
                "application/vnd.magnolie.notes-backup", name
            )
        } catch (e: Exception) {
            null
        }
        // A failed createDocument is turned into null above, so both failures end here with an
        // exception.
        val handle = requireNotNull(if (document != null) C1.e_2(context, document) else null)
        val uriText = (handle.b as Uri).toString()
        val displayName = handle.j() ?: ""
        var type: String? = u1.t_2.M(handle.a_3 as Context, handle.b as Uri, "mime_type")
        // A directory mime type is discarded so the backup mime type is used instead.
        if ("vnd.android.document/directory" == type) {
            type = null
        }
        val file = BackupDocument(
            handle.l(),
            uriText, displayName, type ?: "application/vnd.magnolie.notes-backup"
        )
        // Registered before any check so the cleanup below can find and delete the new document.
        ordner.uriById[uriText] = handle.b as Uri
        try {
            // The provider may rename the document; a differing display name aborts and deletes
            // it.
            check(displayName == name && BackupUtils.isValidBackup(file))
            val bytes = archiv.invoke()
            val len = bytes.size
            val expectedHash = MessageDigest.getInstance("SHA-256").digest(bytes)
            try {
                ordner.writeDocument(file, bytes)
            } finally {
                // Clears the array returned by archiv once written, even if the write fails.
                bytes.fill(0)
            }
            val readBack = ordner.readDocument(file)
            try {
                // The read-back must match in length and SHA-256; isEqual compares the digests
                // without stopping at the first differing byte.
                check(readBack.size == len &&
                    MessageDigest.isEqual(expectedHash, MessageDigest.getInstance("SHA-256").digest(readBack)))
                authentifizieren.invoke(readBack)
            } finally {
                readBack.fill(0)
            }
        } catch (t: Throwable) {
            // Any failure deletes the new document and rethrows the original error; a failed
            // delete is ignored.
            runCatching {
                val uri = ordner.uriById[file.uri]
                if (uri != null) DocumentsContract.deleteDocument(resolver, uri) else false
            }
            throw t
        }
        // Runs only after the new backup was written, read back and accepted.
        nachErfolg.invoke()
        return try {
            val listed = ordner.listDocuments()
            // With an incomplete listing no old backup is deleted, since the set to keep cannot be
            // known.
            if (listed.incomplete) return BackupResult.ERFOLG_AUFBEWAHRUNG_FEHLER
            for (old in BackupUtils.selectForDeletion(retentionCount, displayName, listed.documents)) {
                val bytes = ordner.readDocument(old)
                try {
                    // An old backup is deleted only after it passes the same check as the new one;
                    // a failure stops the remaining deletions.
                    authentifizieren.invoke(bytes)
                } finally {
                    bytes.fill(0)
                }
                val uri = ordner.uriById[old.uri]
                check(if (uri != null) DocumentsContract.deleteDocument(resolver, uri) else false)
            }
            BackupResult.ERFOLG
        } catch (e: Exception) {
            BackupResult.ERFOLG_AUFBEWAHRUNG_FEHLER
        }
    }

    @Suppress("UNCHECKED_CAST")
    fun lookupSerializer(descriptor: SerialDescriptor, key: e2.p_2): Any? {
        val map = (delegate as ConcurrentHashMap<Any, Any>)[descriptor] as Map<Any, Any>?
        return map?.get(key)
    }

    override fun get(index: Int): m.D_2 = delegate as m.E_2

    fun createDeferredResult(): h1_2 {
        val emojiCompat = c1.i_2.a()
        val result: h1_2
        if (emojiCompat.b() == 1) {
            result = F0.m_2(true)
        } else {
            val loaded: p0_2 = G.d_2.z(false)
            val callback = F0.i_2(loaded, this)
            (emojiCompat.a as ReadWriteLock).writeLock().lock()
            try {
                if (emojiCompat.c != 1 && emojiCompat.c != 2) {
                    emojiCompat.b.add(callback)
                } else {
                    emojiCompat.d.post(c1.g_2(Arrays.asList(callback), emojiCompat.c, null))
                }
            } finally {
                (emojiCompat.a as ReadWriteLock).writeLock().unlock()
            }
            result = loaded
        }
        return result
    }

    fun getCachedPattern(regex: String): Pattern {
        val cache = delegate as ContactGroupManager
        val cached = synchronized(cache) {
            (cache.delegate as I1.a_2).get(regex)
        }
        // Compiling happens outside the lock, so two threads may compile the same regex; the later
        // put wins and both results are equivalent.
        return cached as Pattern? ?: Pattern.compile(regex).also {
            val writeCache = delegate as ContactGroupManager
            synchronized(writeCache) {
                (writeCache.delegate as I1.a_2).put(regex, it)
            }
        }
    }

    fun queryAllGroups(): List<ContactGroup> {
        val cursor = requireNotNull(
            (delegate as ContentResolver).query(
                ContactsContract.Groups.CONTENT_URI, arrayOf(
                    ContactsContract.Groups._ID,
                    ContactsContract.Groups.TITLE,
                    ContactsContract.Groups.ACCOUNT_NAME,
                    ContactsContract.Groups.ACCOUNT_TYPE,
                    ContactsContract.Groups.DATA_SET,
                    ContactsContract.Groups.AUTO_ADD,
                    ContactsContract.Groups.FAVORITES,
                    ContactsContract.Groups.SOURCE_ID
                ),
                ContactsContract.Groups.DELETED + "=0", null,
                "${ContactsContract.Groups._ID} ASC"
            )
        )
        return cursor.use {
            buildList {
                while (it.moveToNext()) {
                    // More than 10000 groups make the whole read fail rather than return a partial
                    // list.
                    require(size < 10000)
                    // A null title becomes an empty string.
                    val title = it.getString(1) ?: ""
                    add(
                        ContactGroup(
                            it.getLong(0), title,
                            Account(
                                it.getString(2), it.getString(3),
                                it.getString(4)
                            ),
                            it.getInt(5), it.getInt(6), it.getString(7)
                        )
                    )
                }
            }
        }
    }

    fun hideKeyboard() {
        val view = delegate as View? ?: return
        val imm = view.context.getSystemService(Context.INPUT_METHOD_SERVICE) as InputMethodManager
        imm.hideSoftInputFromWindow(view.windowToken, 0)
    }

    fun queryRawContactAccount(rawContactId: Long): Account {
        val uri = ContentUris.withAppendedId(
            ContactsContract.RawContacts.CONTENT_URI, rawContactId
        )
        val cursor = requireNotNull(
            (delegate as ContentResolver).query(
                uri, arrayOf(
                    ContactsContract.RawContacts.ACCOUNT_NAME,
                    ContactsContract.RawContacts.ACCOUNT_TYPE,
                    ContactsContract.RawContacts.DATA_SET
                ), null, null, null
            )
        )
        return cursor.use {
            // Exactly one row is required; a missing or duplicated raw contact throws.
            require(it.moveToFirst())
            val account = Account(it.getString(0), it.getString(1), it.getString(2))
            require(!it.moveToNext())
            account
        }
    }

    /** Group titles per raw contact; null for contacts whose groups fail validation, or when the lookup fails. */
    fun mapGroupsByRawId(rawIds: Set<Long>): Map<Long, List<String>?>? = runCatching {
        val memberships = queryGroupMemberships(rawIds)
        val groups = queryAllGroups().associateByTo(LinkedHashMap<Long, ContactGroup>()) { it.id }
        // A contact whose groups fail validation maps to null without failing the others; a failed
        // query makes the whole result null.
        rawIds.associateWith { runCatching { collectGroupMembers(it, memberships, groups) }.getOrNull() }
    }.getOrNull()

    fun matchesPattern(value: CharSequence, rule: H1.g_2): Boolean {
        val regex = rule.d
        // An empty regex never matches.
        if (regex.length == 0) return false
        val matcher = (delegate as ContactGroupManager).getCachedPattern(regex).matcher(value)
        // lookingAt only tests the start; matches still requires the whole value to match.
        return if (matcher.lookingAt()) matcher.matches() else false
    }

    fun queryGroupMemberships(rawIds: Set<Long>): List<Member> {
        // An empty set returns without querying, since "IN ()" would not be valid SQL.
        if (rawIds.isEmpty()) return emptyList()
        val result = ArrayList<Member>()
        // Ids are sorted and sent in chunks of 256, so each query binds at most 257 arguments. 600
        // ids give chunks of 256, 256 and 88.
        for (chunk in rawIds.sorted().chunked(256)) {
            val cursor = requireNotNull(
                (delegate as ContentResolver).query(
                    ContactsContract.Data.CONTENT_URI, arrayOf(
                        ContactsContract.Data._ID,
                        ContactsContract.Data.RAW_CONTACT_ID,
                        ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID
                    ),
                    "raw_contact_id IN (" + chunk.joinToString { "?" } + ") AND mimetype=?",
                    (
                        chunk.map { it.toString() } + ContactsContract.CommonDataKinds.GroupMembership
                            .CONTENT_ITEM_TYPE
                        ).toTypedArray(), null
                )
            )
            result += cursor.use {
                buildList {
                    while (it.moveToNext()) {
                        add(
                            Member(
                                it.getLong(0), it.getLong(1), it.getLong(2)
                            )
                        )
                    }
                }
            }
        }
        return result
    }

    fun reset() {}

    /**
     * Adds to [ops] the operations that make the raw contact's group memberships match
     * the titles in [before]; missing groups are created in the target account.
     */
    fun buildMembershipOps(
        ops: ArrayList<ContentProviderOperation>,
        rawIds: Set<Long>,
        targetId: Long?,
        before: List<String>?,
        after: List<String>?,
        explicitAccount: Account?
    ) {
        // A null title list means memberships stay as they are and no operations are added.
        if (before == null) return
        val post = ContactMerger.normalizeTitleList(before)
        require(post.size <= 100)
        val groupList = queryAllGroups()
        val allGroups = groupList.associateByTo(LinkedHashMap<Long, ContactGroup>()) { it.id }
        val memberships = queryGroupMemberships(rawIds)
        // Every membership must point at a listed, non-deleted group; otherwise nothing is
        // planned.
        require(memberships.all { it.groupId in allGroups }) { "contact_groups_incomplete" }

        if (targetId != null) {
            // The caller's view of the current titles must still match the provider.
            require(after != null && memberships.mapNotNull { allGroups[it.groupId] }
                .filter { !it.hasAutoAddOrFavorite() }
                .map { it.title }
                .let { ContactMerger.normalizeTitleList(it) } == ContactMerger.normalizeTitleList(after))
        }
        val targetAccount = if (targetId != null)
            queryRawContactAccount(targetId)
        else explicitAccount ?: throw IllegalArgumentException("Required value was null.")
        // Keyed by normalized title, so "Work" and " work " count as the same desired group.
        val desiredSet = post.associateBy { normalizeTitle(it) }
        val touchedGroupIds = mutableSetOf<Long>()
        for (membership in memberships) {
            val group = allGroups[membership.groupId] ?: continue
            // touchedGroupIds keeps each group's own operation in the batch once, however many
            // memberships or titles refer to it.
            if (!group.hasAutoAddOrFavorite() && touchedGroupIds.add(group.id)) {
                ops += group.buildOperation()
            }
            if (!group.hasAutoAddOrFavorite() && normalizeTitle(group.title) !in desiredSet) {
                // Restricted to this raw contact, mimetype and group and expecting exactly one
                // row, so the batch fails if the membership changed after it was read.
                ops += ContentProviderOperation
                    .newDelete(
                        ContentUris.withAppendedId(
                            ContactsContract.Data.CONTENT_URI, membership.id
                        )
                    )
                    .withSelection(
                        "raw_contact_id=? AND mimetype=? AND data1=?",
                        arrayOf(
                            membership.rawContactId.toString(),
                            ContactsContract.CommonDataKinds.GroupMembership
                                .CONTENT_ITEM_TYPE, membership.groupId.toString()
                        )
                    )
                    .withExpectedCount(1).build()
            }
        }
        for (title in post) {
            // A title the contact already holds in an ordinary group needs no new membership.
            if (memberships.any {
                allGroups[it.groupId]?.let { g ->
                    !g.hasAutoAddOrFavorite() && normalizeTitle(g.title) == normalizeTitle(title)
                } == true
            }) continue
            val candidates = groupList.filter {
                !it.hasAutoAddOrFavorite() && it.account == targetAccount &&
                    normalizeTitle(it.title) == normalizeTitle(title)
            }
            // More than one ordinary group with the same normalized title in the target account
            // cannot be resolved to a single group.
            require(candidates.size <= 1) { "contact_groups_ambiguous" }
            val existing = candidates.singleOrNull()
            val placeholderIndex: Int?
            if (existing == null) {
                // The new group must not already exist (case-insensitive title) in the target account.
                val second = mutableListOf(
                    ContactsContract.Groups.DELETED + "=0",
                    ContactsContract.Groups.TITLE + "=? COLLATE NOCASE"
                )
                val secondArgs = mutableListOf(title)
                for ((col, v) in listOf(
                    ContactsContract.Groups.ACCOUNT_NAME to targetAccount.name,
                    ContactsContract.Groups.ACCOUNT_TYPE to targetAccount.type,
                    ContactsContract.Groups.DATA_SET to targetAccount.dataSet
                )) {
                    // A null account column cannot match "=?", so it is tested with IS NULL and
                    // gets no bind argument.
                    second += col + if (v == null) " IS NULL" else "=?"
                    if (v != null) secondArgs += v
                }
                // Expecting zero rows makes the batch fail if a group with this title, compared
                // case-insensitively, appeared after the groups were read.
                ops += ContentProviderOperation
                    .newAssertQuery(ContactsContract.Groups.CONTENT_URI)
                    .withSelection(second.joinToString(" AND "), secondArgs.toTypedArray())
                    .withExpectedCount(0).build()
                // Taken before the insert is appended, so it is that insert's own index. With 6
                // operations already queued, the assert lands at 5... no: the assert is already
                // in, so with 6 entries the group insert sits at index 6 and the membership below
                // refers back to it.
                placeholderIndex = ops.size
                ops += ContentProviderOperation
                    .newInsert(ContactsContract.Groups.CONTENT_URI)
                    .withValue(ContactsContract.Groups.TITLE, title)
                    .withValue(ContactsContract.Groups.ACCOUNT_NAME, targetAccount.name)
                    .withValue(ContactsContract.Groups.ACCOUNT_TYPE, targetAccount.type)
                    .withValue(ContactsContract.Groups.DATA_SET, targetAccount.dataSet)
                    .build()
            } else {
                if (touchedGroupIds.add(existing.id)) {
                    ops += existing.buildOperation()
                }
                placeholderIndex = null
            }
            ops += ContentProviderOperation
                .newInsert(ContactsContract.Data.CONTENT_URI)
                .withValue(
                    ContactsContract.Data.MIMETYPE,
                    ContactsContract.CommonDataKinds.GroupMembership.CONTENT_ITEM_TYPE
                )
                .also {
                    if (targetId == null) {
                        // Precondition: when no target id is given, the operation at index 0 of
                        // ops must produce the raw contact the memberships belong to.
                        it.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    } else {
                        it.withValue(ContactsContract.Data.RAW_CONTACT_ID, targetId)
                    }
                }
                .also {
                    if (placeholderIndex == null) {
                        it.withValue(
                            ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID,
                            existing!!.id
                        )
                    } else {
                        it.withValueBackReference(
                            ContactsContract.CommonDataKinds.GroupMembership.GROUP_ROW_ID,
                            placeholderIndex
                        )
                    }
                }
                .build()
        }
    }

    /** Pairs each pointer with its previously seen state and stores the new state for the next event. */
    fun updateCachedItems(event: C1.c_2, positionCalculator: p0.t_2): z.t_2 {
        val changes = j.t_2((event.d as ArrayList<*>).size)
        val pointers = event.d as ArrayList<*>
        val count = pointers.size
        for (index in 0 until count) {
            val data = pointers[index] as i0.x_2
            val pointerId = data.a
            val previousData = delegate as j.t_2
            val slot = k.a_2.b(previousData.d, previousData.f, pointerId)
            val deleted = j.u_2.a
            var found: Any? = null
            if (slot >= 0) {
                found = previousData.e[slot]
                if (found === deleted) {
                    found = null
                }
            }
            val previous = found as i0.w_2?
            val previousUptime: Long
            val previousPosition: Long
            val previousDown: Boolean
            // A pointer not seen before reports its current uptime and position as the previous
            // ones and is treated as not down before.
            if (previous == null) {
                previousUptime = data.b
                previousPosition = data.d
                previousDown = false
            } else {
                previousPosition = positionCalculator.G(previous.b)
                previousUptime = previous.a
                previousDown = previous.c
            }
            changes.b(
                data.a,
                i0.v_2(
                    data.a, data.b, data.d, data.e, data.f,
                    previousUptime, previousPosition, previousDown,
                    data.g, data.i, data.j, data.k
                )
            )
            // Entries are kept only while data.e is true; otherwise the slot is marked with
            // j.u_2.a instead of being removed.
            if (data.e) {
                previousData.b(data.a, i0.w_2(data.b, data.c, data.e))
            } else {
                val removeSlot = k.a_2.b(previousData.d, previousData.f, data.a)
                if (removeSlot >= 0) {
                    val values = previousData.e
                    if (values[removeSlot] !== deleted) {
                        values[removeSlot] = deleted
                        previousData.c = true
                    }
                }
            }
        }
        return z.t_2(4, changes, event)
    }

    fun validateGroupIds(rawIds: Set<Long>) {
        val memberships = queryGroupMemberships(rawIds)
        val groups = queryAllGroups().associateByTo(LinkedHashMap<Long, ContactGroup>()) { it.id }
        for (rawContactId in rawIds) {
            collectGroupMembers(rawContactId, memberships, groups)
        }
    }

    fun removeValue(key: Any?, value: Any?): Boolean {
        val project = delegate as j.F_2
        val current = project.b(key) ?: return false
        if (current is j.J_2) {
            val changed = current.j(value)
            // A key whose collection became empty is removed entirely.
            if (changed && current.b()) {
                project.g(key)
            }
            return changed
        }
        // A single value is removed only when equal to value.
        if (current == value) {
            project.g(key)
            return true
        } else {
            return false
        }
    }

    /** Walks the map's control bytes and drops [scope] from every occupied entry. */
    fun removeScope(scope: Any?) {
        val map = delegate as j.F_2
        val metadata = map.a
        // With fewer than two metadata words nothing is walked.
        val lastGroup = metadata.size - 2
        if (lastGroup >= 0) {
            var group = 0
            while (true) {
                var word = metadata[group]
                // A group is skipped only when every byte in its word has the high bit set and the
                // low bit clear; the constant has just the high bit of each of the eight bytes.
                if (((word.inv() shl 7) and word and -0x7f7f7f7f7f7f7f80L) != -0x7f7f7f7f7f7f7f80L) {
                    // Yields 7 for the last group and 8 for every other one. For group 3 with
                    // lastGroup 3, (0).inv() ushr 31 is 1, so 8 - 1 = 7; for group 1, (-2).inv()
                    // is 1 and 1 ushr 31 is 0.
                    val slotsInGroup = 8 - ((group - lastGroup).inv() ushr 31)
                    for (slotInGroup in 0 until slotsInGroup) {
                        // Only the lowest byte is tested; the shift at the end of the loop brings
                        // the next byte down. A byte below 128 counts as an occupied slot.
                        if ((word and 0xffL) < 128L) {
                            // Eight slots per word, so slot 2 of group 3 is index 26.
                            val slot = (group shl 3) + slotInGroup
                            val value = map.c[slot]
                            val remove = if (value is j.J_2) {
                                value.j(scope)
                                value.b()
                            } else {
                                value === scope
                            }
                            if (remove) {
                                map.h(slot)
                            }
                        }
                        word = word shr 8
                    }
                    // Only the last group has fewer than eight slots, so this return ends the walk
                    // after it.
                    if (slotsInGroup != 8) return
                }
                if (group == lastGroup) return
                group++
            }
        }
    }

    fun rotateAround(amountX: Float, amountY: Float, pivot: Long) {
        val canvas = (delegate as C1.m_2).i()
        canvas.q(Y.c_2.d(pivot), Y.c_2.e(pivot))
        canvas.f(amountX, amountY)
        canvas.q(-Y.c_2.d(pivot), -Y.c_2.e(pivot))
    }

    fun restoreFocus() {
        val v = delegate as View? ?: return
        val focused = if (v.isInEditMode || v.onCheckIsTextEditor()) {
            v.requestFocus()
            v
        } else {
            v.rootView.findFocus()
        }
        val target = focused ?: v.rootView.findViewById<View>(android.R.id.content)
        // Posting happens only when the view has window focus.
        if (target != null && target.hasWindowFocus()) {
            target.post(C.t_2(5, target))
        }
    }
}
