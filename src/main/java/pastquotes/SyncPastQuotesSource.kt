package pastquotes

import app.data.UserQuoteDao

/** The synced copy of the past quotes: the account's user quotes table in the Supabase database. */
class SyncPastQuotesSource(val dao: UserQuoteDao)
