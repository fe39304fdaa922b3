package app.database

/**
 * The SQL of the user database steps that UserDatabaseMigrations takes from here rather than
 * spelling out. Each statement makes one schema change towards the version 11 entities.
 */
object MigrationStatements {

    /**
     * 1 to 2: the per-quote action counters. The three update-time columns come later, in the
     * 6 to 7 step.
     */
    fun statement1To2(): String =
        "CREATE TABLE IF NOT EXISTS `quote_actions` (`quoteId` TEXT NOT NULL, `quote` TEXT NOT NULL, " +
            "`createdAt` INTEGER NOT NULL, `read` INTEGER NOT NULL, `dislike` INTEGER NOT NULL, " +
            "`shared` INTEGER NOT NULL, `widget` INTEGER NOT NULL, PRIMARY KEY(`quoteId`))"

    /**
     * IF EXISTS, so dropping a table that an earlier step already removed does not fail.
     */
    fun dropTable(name: String): String = "DROP TABLE IF EXISTS `$name`"

    /**
     * 3 to 4: the two tables of recommended quotes, which the 5 to 6 step copies into favorites
     * and then drops.
     */
    fun statement3To4First(): String = createRecommended("recommended_favorites")

    fun statement3To4Second(): String = createRecommended("recommended_onboarding")

    /**
     * 4 to 5: user collections, then the quotes each collection holds.
     */
    fun statement4To5First(): String =
        "CREATE TABLE IF NOT EXISTS `collections` (`id` TEXT NOT NULL, `name` TEXT NOT NULL, " +
            "`createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))"

    fun statement4To5Second(): String =
        "CREATE TABLE IF NOT EXISTS `collection_quotes` (`collectionId` TEXT NOT NULL, `id` TEXT NOT NULL, " +
            "`quote` TEXT NOT NULL, `date` INTEGER NOT NULL, `placeholder` TEXT NOT NULL, " +
            "PRIMARY KEY(`collectionId`, `quote`, `placeholder`))"

    /**
     * 5 to 6: favorites learn where they came from. Rows saved by the user keep a null source;
     * rows copied from a recommended table get that table's source.
     */
    fun statement5To6First(): String = "ALTER TABLE `favorites` ADD COLUMN `source` TEXT DEFAULT NULL"

    /**
     * Copies every row of [fromTable] into favorites with [source] as its source. A quote that is
     * already a favorite keeps its row. Migration SQL runs through execSQL without arguments, so
     * the source goes in as a quoted SQL literal.
     */
    fun copyRecommended(fromTable: String, source: String): String =
        "INSERT OR IGNORE INTO `favorites` (`id`, `quote`, `createdAt`, `source`) " +
            "SELECT `id`, `quote`, `createdAt`, ${sqlLiteral(source)} FROM `$fromTable`"

    private fun createRecommended(table: String): String =
        "CREATE TABLE IF NOT EXISTS `$table` (`id` TEXT NOT NULL, `quote` TEXT NOT NULL, " +
            "`createdAt` INTEGER NOT NULL, PRIMARY KEY(`id`))"

    // Doubling a single quote is SQLite's escape inside a string literal.
    private fun sqlLiteral(value: String): String = "'" + value.replace("'", "''") + "'"
}
