/*
 * Wraps one untyped delegate, and each method casts it to the kind it needs: a ContentResolver for
 * the contact-group methods, a DatabaseHelper for event dedupe, a DocumentTree for backups, a View
 * for the keyboard, or another ContactGroupManager that holds a wake lock. Group work runs in
 * three steps: read, plan, apply. queryAllGroups, queryRawContactAccount and queryGroupMemberships
 * read the provider. planRenameGroup, buildGroupOperations and buildMembershipOps turn those reads
 * into ContentProviderOperation lists whose assert queries fail the batch if the provider changed
 * in the meantime. applyRenamePlan runs one batch and then reads the group again. The constructor
 * used decides which delegate an instance holds, and a method called on the wrong kind fails at
 * its cast.
 */
package contacts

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

class ContactGroupManager {

    @JvmField
    var delegate: Any? = null

    constructor(delegate: Any?) {
        this.delegate = delegate
    }

    constructor(resolver: ContentResolver) {
        delegate = resolver
    }

    constructor(ordner: DocumentTree) {
        delegate = ordner
    }

    /**
     * Leaves delegate null, which only setWakeLockHeld and hideKeyboard accept without throwing.
     */
    constructor()

    constructor(context: Context) {
        // Uses the application context, so the helper does not keep a shorter-lived context such
        // as an activity alive.
        delegate = DatabaseHelper(context.applicationContext)
    }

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

            // `use` closes the helper when this block exits, including on the return from inside
            // the transaction.
            val helper = manager.delegate as DatabaseHelper
            helper.use {
                val db = it.writableDatabase
                // The lookup and the insert share one transaction, so the check-then-insert runs
                // as one unit against other writers of this database.
                db.beginTransaction()
                try {
                    val cursor = db.query(
                        "event_dedupe", arrayOf("event_key"), "event_key=?", arrayOf(key),
                        null, null, null
                    )
                    // moveToFirst is true when at least one row has this key, so the key was
                    // already recorded.
                    val exists = cursor.use { c -> c.moveToFirst() }
                    var inserted = false
                    if (!exists) {
                        val byteCount = key.toByteArray(Charsets.UTF_8).size
                        // Called before the insert with the key's UTF-8 byte length and the limit
                        // 100_000. For example, "abc" passes 3, and "é" passes 2 because it needs
                        // two bytes in UTF-8.
                        PersonalSyncUtils.checkQueueCapacity(db, "event_dedupe", byteCount, 100_000)
                        // insertOrThrow raises SQLException instead of returning -1 on a
                        // constraint failure. That exception skips setTransactionSuccessful, so
                        // the finally block rolls the transaction back.
                        if (db.insertOrThrow("event_dedupe", null, values) != -1L) {
                            inserted = true
                        }
                    }
                    // Marked successful before returning, so endTransaction in the finally block
                    // commits. A duplicate key commits with nothing changed and returns false.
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
            // Keeps only this contact's memberships, because the list may cover several raw
            // contacts.
            val memberGroups = memberships.filter { it.rawContactId == rawContactId }
            // queryAllGroups leaves out deleted groups, so a membership that points to a deleted
            // or unknown group fails here with IllegalArgumentException.
            require(memberGroups.all { it.groupId in groups }) { "contact_groups_incomplete" }
            // mapNotNull cannot drop anything after the require above. Groups whose
            // hasAutoAddOrFavorite() is true are left out of the titles.
            val titles = memberGroups.mapNotNull { groups[it.groupId] }
                .filter { !it.hasAutoAddOrFavorite() }.map { it.title }
            val normalized = ContactMerger.normalizeTitleList(titles)
            // At most 100 titles. Each must be non-blank, at most 256 code points long (an emoji
            // built from two chars counts once) and free of chars below space and DEL, so "a\tb"
            // fails.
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
            // Each field is written as a 4-byte big-endian length followed by its bytes. This
            // keeps ("ab","c") and ("a","bc") apart even though both join to "abc", and the -1
            // prefix keeps null apart from "" (prefix 0).
            val byteStream = ByteArrayOutputStream()
            DataOutputStream(byteStream).use { out ->
                for (field in listOf(
                    group.id.toString(), group.account.name, group.account.type,
                    group.account.dataSet, group.sourceId
                )) {
                    if (field == null) {
                        out.writeInt(-1)
                    } else {
                        // With REPORT, the encoder throws CharacterCodingException on an unpaired
                        // surrogate instead of silently replacing it, so distinct malformed
                        // strings cannot encode to the same bytes.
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
            // Gives 64 lowercase hex digits. Formatter treats a negative byte as unsigned, so -1
            // becomes "ff".
            return digest.joinToString("") { "%02x".format(it) }
        }
    }

    fun planRenameGroup(
        rawContactId: Long,
        vorher: String,
        nachher: String
    ): TitlePlan {
        // Renaming a title to itself is rejected with IllegalArgumentException.
        require(vorher != nachher)
        for (title in listOf(vorher, nachher)) {
            // Each title must already equal its trimmed NFC form, so " Work" or a decomposed
            // accent fails. It also needs no ISO control chars and no code point that matches
            // CharacterFilter(0).
            require(
                !title.isBlank() &&
                    title == Normalizer.normalize(title.trim(), Normalizer.Form.NFC) &&
                    title.codePointCount(0, title.length) <= 256 &&
                    title.none { Character.isISOControl(it) } &&
                    title.codePoints().noneMatch(CharacterFilter(0))
            )
        }
        val account = queryRawContactAccount(rawContactId)
        // Supplies the count assert and the per-group operations for the contact's account. These
        // lead the batch that applyRenamePlan runs.
        val offer = buildGroupOperations(rawContactId)
        val accountGroups = queryAllGroups().filter { it.account == account }
        // Matches the exact title, not the normalized one. single() throws when no group or more
        // than one group in the account has that title.
        val target = accountGroups.filter { it.title == vorher && !it.hasAutoAddOrFavorite() }.single()
        // The target itself is left out of this check, so a case-only rename such as "Work" to
        // "WORK" passes, while renaming to "work" fails when a different group "Work" exists.
        require(accountGroups.none {
            it.id != target.id && normalizeTitle(it.title) == normalizeTitle(nachher)
        }) { "contact_group_title_exists" }
        val memberships = queryGroupMemberships(setOf(rawContactId))
        // The contact must be a member of the group being renamed.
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
            // Writable means exactly one row whose flag is non-null and reads as 0. A missing row,
            // a null flag, "1", or a second row all count as read-only.
            val writable = it.moveToFirst() && !it.isNull(0) &&
                it.getString(0).toIntOrNull() == 0 && !it.moveToNext()
            if (!writable) {
                throw IllegalArgumentException("contact_group_title_readonly")
            }
        }
        // Repeats the read-only check inside the batch, so a group turned read-only between this
        // read and applyBatch fails the whole batch.
        val writableAssert = ContentProviderOperation
            .newAssertQuery(ContentUris.withAppendedId(ContactsContract.Groups.CONTENT_URI, target.id))
            .withValue(ContactsContract.Groups.GROUP_IS_READ_ONLY, 0)
            .withExpectedCount(1).build()
        // Order in the batch: the account-wide count assert, every group's operation, the target's
        // operation, then the writable assert.
        val operations = offer.operations + target.buildOperation() + writableAssert
        // Stored as hashCommitted, from the group's id, account fields and sourceId as read now.
        val hash = computeGroupHash(target)
        return TitlePlan(
            groupId = target.id, account = account, sourceId = target.sourceId,
            oldTitle = vorher, newTitle = nachher, operations = operations,
            hashCommitted = hash
        )
    }

    /**
     * Each ineligible case returns null instead of throwing: an unknown id, a group with
     * hasAutoAddOrFavorite(), a group in another account, or a contact that is not a member. A
     * missing raw contact still throws from queryRawContactAccount.
     */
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
        // rawChecks go first and the title update goes last, so every assert in the batch has run
        // before the title changes.
        val operations = ArrayList(rawChecks + plan.operations)
        val groupId = plan.groupId
        // withExpectedCount(1) makes the update fail if the group row is gone. Any failed count
        // makes applyBatch throw OperationApplicationException.
        operations += ContentProviderOperation.newUpdate(
            ContentUris.withAppendedId(ContactsContract.Groups.CONTENT_URI, groupId)
        )
            .withValue(ContactsContract.Groups.TITLE, plan.newTitle)
            .withExpectedCount(1).build()
        (delegate as ContentResolver).applyBatch(ContactsContract.AUTHORITY, operations)
        // Reads the group back after the batch. single() throws if it vanished, and require throws
        // unless title, account and sourceId match the plan and the group still has no auto-add or
        // favorite flag.
        val survivor = queryAllGroups().single { it.id == groupId }
        require(
            survivor.title == plan.newTitle && survivor.account == plan.account &&
                survivor.sourceId == plan.sourceId && !survivor.hasAutoAddOrFavorite()
        )
        return survivor.id
    }

    /** The proximity lock holder's wrapped holder or wake lock, under the name the call controller reads. */
    val wrapped: Any? get() = delegate

    /** The call controller hands each call state to [setWakeLockHeld] under this name. */
    fun updateState(state: Int) = setWakeLockHeld(state)

    /** A desktop's dial request is taken once per client_ref: [recordEventOnce] on this store. */
    fun tryAcquire(key: String): Boolean = recordEventOnce(this, key)

    /** State 2 acquires the wake lock for at most four hours; any other state releases it. */
    fun setWakeLockHeld(hold: Int) {
        // The delegate must be another ContactGroupManager whose own delegate is the WakeLock. A
        // null delegate makes this a no-op.
        val manager = delegate as ContactGroupManager? ?: return
        val lock = manager.delegate as PowerManager.WakeLock
        when (hold) {
            // 14_400_000 ms is 4 hours. The isHeld checks stop repeated state-2 calls from
            // stacking acquires and stop releases of a lock that is not held. runCatching swallows
            // any failure. Release passes flag 1.
            2 -> if (!lock.isHeld) runCatching { lock.acquire(14400000L) }
            else -> if (lock.isHeld) runCatching { lock.release(1) }
        }
    }

    fun buildGroupOperations(rawContactId: Long): Offer {
        val account = queryRawContactAccount(rawContactId)
        val groups = queryAllGroups().filter { it.account == account }
        // Builds a selection for the account's non-deleted groups. A null account field becomes IS
        // NULL, because "=?" never matches NULL in SQL. With dataSet null this gives "deleted=0
        // AND account_name=? AND account_type=? AND data_set IS NULL" with two args.
        val guard = mutableListOf(ContactsContract.Groups.DELETED + "=0")
        val guardArgs = ArrayList<String>()
        for ((col, v) in listOf(
            ContactsContract.Groups.ACCOUNT_NAME to account.name,
            ContactsContract.Groups.ACCOUNT_TYPE to account.type,
            ContactsContract.Groups.DATA_SET to account.dataSet
        )) {
            guard += col + if (v == null) " IS NULL" else "=?"
            if (v != null) guardArgs += v
        }
        // Fails the batch if the number of the account's groups changed since they were read.
        val countAssert = ContentProviderOperation
            .newAssertQuery(ContactsContract.Groups.CONTENT_URI)
            .withSelection(guard.joinToString(" AND "), guardArgs.toTypedArray())
            .withExpectedCount(groups.size).build()
        // Titles are split into ordinary groups and groups with hasAutoAddOrFavorite(), and each
        // list is normalized by ContactMerger.
        val titles = groups.filter { !it.hasAutoAddOrFavorite() }
            .map { it.title }
            .let { ContactMerger.normalizeTitleList(it) }
        val systemTitles = groups.filter { it.hasAutoAddOrFavorite() }
            .map { it.title }.let { ContactMerger.normalizeTitleList(it) }
        // The count assert comes first, so an added or removed group fails the batch before any
        // per-group operation runs.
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
        // Combines the formatted checkpoint time with a random UUID without dashes, so two backups
        // made at the same instant still get different names.
        val name = "magnolie-notes-auto-" +
            BackupUtils.TIMESTAMP_FORMAT.format(Instant.ofEpochMilli(situationsKontrollpunkt)) +
            "-" + uuid.toString().replace("-", "") + ".magnolie"
        val ordner = delegate as DocumentTree
        val resolver = ordner.resolver
        val target = ordner.root
        val context = target.a_3 as Context
        val treeUri = target.b as Uri
        // Any exception from createDocument becomes null, and the requireNotNull below then throws
        // IllegalArgumentException instead.
        val document = try {
            DocumentsContract.createDocument(
                context.contentResolver, treeUri,
                "application/vnd.magnolie.notes-backup", name
            )
        } catch (e: Exception) {
            null
        }
        val handle = requireNotNull(if (document != null) C1.e_2(context, document) else null)
        val uriText = (handle.b as Uri).toString()
        val displayName = handle.j() ?: ""
        var type: String? = u1.t_2.M(handle.a_3 as Context, handle.b as Uri, "mime_type")
        // A directory MIME type from the lookup is treated as unknown, so the backup MIME type
        // below is used instead.
        if ("vnd.android.document/directory" == type) {
            type = null
        }
        val file = BackupDocument(
            handle.l(),
            uriText, displayName, type ?: "application/vnd.magnolie.notes-backup"
        )
        // Registers the new document's Uri under its string form. This lets the cleanup in the
        // catch block and later pruning find it for deleteDocument.
        ordner.uriById[uriText] = handle.b as Uri
        try {
            // Throws if the provider gave the document a different display name, for example after
            // a name collision, or if BackupUtils.isValidBackup rejects it.
            check(displayName == name && BackupUtils.isValidBackup(file))
            val bytes = archiv.invoke()
            val len = bytes.size
            // Hashed before writing, because the array is zeroed right after the write whether or
            // not it succeeds.
            val expectedHash = MessageDigest.getInstance("SHA-256").digest(bytes)
            try {
                ordner.writeDocument(file, bytes)
            } finally {
                bytes.fill(0)
            }
            val readBack = ordner.readDocument(file)
            try {
                // The bytes read back must match the written length and SHA-256 before
                // authentifizieren sees them. authentifizieren rejects by throwing.
                check(readBack.size == len &&
                    MessageDigest.isEqual(expectedHash, MessageDigest.getInstance("SHA-256").digest(readBack)))
                authentifizieren.invoke(readBack)
            } finally {
                readBack.fill(0)
            }
        } catch (t: Throwable) {
            // On any failure, including the checks, the partly written document is deleted. Errors
            // from the delete are swallowed, and the original throwable is rethrown.
            runCatching {
                val uri = ordner.uriById[file.uri]
                if (uri != null) DocumentsContract.deleteDocument(resolver, uri) else false
            }
            throw t
        }
        // Runs only after the backup is written and verified, and before pruning. It is outside
        // the try blocks, so an exception from it propagates even though the backup exists.
        nachErfolg.invoke()
        return try {
            val listed = ordner.listDocuments()
            // An incomplete listing skips pruning, because the retention choice would be based on
            // a partial list. The new backup still counts as written.
            if (listed.incomplete) return BackupResult.ERFOLG_AUFBEWAHRUNG_FEHLER
            // Each older document is read and authenticated before it is deleted. An
            // authentication failure or a failed delete (check) stops pruning and reports the
            // retention error.
            for (old in BackupUtils.selectForDeletion(retentionCount, displayName, listed.documents)) {
                val bytes = ordner.readDocument(old)
                try {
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
        // Rows come in ascending _id order. A null title becomes "" so ContactGroup always gets a
        // non-null title.
        return cursor.use {
            buildList {
                while (it.moveToNext()) {
                    // Checked before each add, so 10_000 groups are accepted and the 10_001st row
                    // throws.
                    require(size < 10000)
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
        // Flags 0 hides the keyboard with no extra conditions. A view that is not attached has a
        // null token, and then nothing is hidden.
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
            // Exactly one row is required: a missing raw contact fails the first require, and a
            // second row fails the second.
            require(it.moveToFirst())
            val account = Account(it.getString(0), it.getString(1), it.getString(2))
            require(!it.moveToNext())
            account
        }
    }

    /** Group titles per raw contact; null for contacts whose groups fail validation, or when the lookup fails. */
    fun mapGroupsByRawId(rawIds: Set<Long>): Map<Long, List<String>?>? = runCatching {
        // The outer runCatching turns any query failure into null for the whole result. The inner
        // one turns only one contact's validation failure into a null entry.
        val memberships = queryGroupMemberships(rawIds)
        val groups = queryAllGroups().associateByTo(LinkedHashMap<Long, ContactGroup>()) { it.id }
        rawIds.associateWith { runCatching { collectGroupMembers(it, memberships, groups) }.getOrNull() }
    }.getOrNull()

    fun queryGroupMemberships(rawIds: Set<Long>): List<Member> {
        if (rawIds.isEmpty()) return emptyList()
        val result = ArrayList<Member>()
        // Each query binds at most 257 args (256 ids plus the mimetype). For example, 600 ids run
        // as chunks of 256, 256 and 88, which is three queries. Sorting makes the chunks the same
        // from call to call.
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
        // A null target list means there is nothing to change, so ops stays as it was.
        if (before == null) return
        val post = ContactMerger.normalizeTitleList(before)
        require(post.size <= 100)
        val groupList = queryAllGroups()
        val allGroups = groupList.associateByTo(LinkedHashMap<Long, ContactGroup>()) { it.id }
        val memberships = queryGroupMemberships(rawIds)
        require(memberships.all { it.groupId in allGroups }) { "contact_groups_incomplete" }

        // When an existing contact is targeted, the caller's after list must match the current
        // ordinary titles after normalization. A stale view fails with IllegalArgumentException.
        if (targetId != null) {
            // The caller's view of the current titles must still match the provider.
            require(after != null && memberships.mapNotNull { allGroups[it.groupId] }
                .filter { !it.hasAutoAddOrFavorite() }
                .map { it.title }
                .let { ContactMerger.normalizeTitleList(it) } == ContactMerger.normalizeTitleList(after))
        }
        // Without targetId, explicitAccount is required, and a null explicitAccount throws
        // IllegalArgumentException.
        val targetAccount = if (targetId != null)
            queryRawContactAccount(targetId)
        else explicitAccount ?: throw IllegalArgumentException("Required value was null.")
        // Keyed by normalized title, so "Work" and " work" in the desired list compare as one
        // entry.
        val desiredSet = post.associateBy { normalizeTitle(it) }
        val touchedGroupIds = mutableSetOf<Long>()
        for (membership in memberships) {
            val group = allGroups[membership.groupId] ?: continue
            // touchedGroupIds adds each group's operation once, even when several raw contacts in
            // rawIds share the group.
            if (!group.hasAutoAddOrFavorite() && touchedGroupIds.add(group.id)) {
                ops += group.buildOperation()
            }
            // Deletes memberships in ordinary groups whose normalized title is not wanted. The
            // selection checks again for the raw contact, the mimetype and the group id (data1),
            // and expected count 1 fails the batch if the row changed.
            if (!group.hasAutoAddOrFavorite() && normalizeTitle(group.title) !in desiredSet) {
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
            // A title already held by any raw contact in rawIds needs no new membership.
            if (memberships.any {
                allGroups[it.groupId]?.let { g ->
                    !g.hasAutoAddOrFavorite() && normalizeTitle(g.title) == normalizeTitle(title)
                } == true
            }) continue
            val candidates = groupList.filter {
                !it.hasAutoAddOrFavorite() && it.account == targetAccount &&
                    normalizeTitle(it.title) == normalizeTitle(title)
            }
            // Two groups in the target account with the same normalized title throw
            // IllegalArgumentException, because it is unclear which one to join.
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
                    second += col + if (v == null) " IS NULL" else "=?"
                    if (v != null) secondArgs += v
                }
                ops += ContentProviderOperation
                    .newAssertQuery(ContactsContract.Groups.CONTENT_URI)
                    .withSelection(second.joinToString(" AND "), secondArgs.toTypedArray())
                    .withExpectedCount(0).build()
                // Equals the index the group insert is about to take. If ops held 5 entries before
                // the assert, the assert sits at 5 and the insert at 6.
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
                    // Takes the raw contact id from the result of the operation at index 0 of ops,
                    // so the caller must have put the raw contact's insert first.
                    if (targetId == null) {
                        it.withValueBackReference(ContactsContract.Data.RAW_CONTACT_ID, 0)
                    } else {
                        it.withValue(ContactsContract.Data.RAW_CONTACT_ID, targetId)
                    }
                }
                .also {
                    // An existing group is joined by its id. A new group is joined through a back
                    // reference to the insert added above, in the same batch.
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

    /** The group reader's check of [rawIds] under the name the diagnostics probe calls it. */
    fun applyGroups(rawIds: Set<Long>) = validateGroupIds(rawIds)

    /**
     * Throws on the first raw contact whose groups fail collectGroupMembers. The titles it returns
     * are discarded, so the method only validates.
     */
    fun validateGroupIds(rawIds: Set<Long>) {
        val memberships = queryGroupMemberships(rawIds)
        val groups = queryAllGroups().associateByTo(LinkedHashMap<Long, ContactGroup>()) { it.id }
        for (rawContactId in rawIds) {
            collectGroupMembers(rawContactId, memberships, groups)
        }
    }
}
