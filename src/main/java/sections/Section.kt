package sections

/**
 * The sections of the menu. Those the menu shows itself have a route in one of its two graphs
 * ([Route.More] or [Route.Settings]; the route starts with its graph's route, and a route with
 * arguments names them as `{name}`); the others (links, other screens, share and review) are
 * opened by the profile's section router, and their route only names them under the More graph.
 */
enum class Section(private val graph: Route, private val path: String) {
    // The More graph.
    Main(Route.More, "main"),
    Widget(Route.More, "widget"),
    Reminders(Route.More, "reminders"),
    RemindersIssue(Route.More, "reminders/issue"),
    RemindersFaq(Route.More, "reminders/faq"),
    Favorites(Route.More, "favorites"),
    Voice(Route.More, "voice"),
    History(Route.More, "history"),
    Own(Route.More, "own"),
    AddOwn(Route.More, "own/add?quote={quote}"),

    // The Settings graph.
    Settings(Route.Settings, "main"),
    Gender(Route.Settings, "gender"),
    Age(Route.Settings, "age"),
    Relationship(Route.Settings, "relationship"),
    Beliefs(Route.Settings, "beliefs"),
    Denomination(Route.Settings, "denomination"),
    Level(Route.Settings, "level"),
    ContentPreferences(Route.Settings, "content-preferences"),
    Mode(Route.Settings, "mode"),
    Language(Route.Settings, "language"),
    Streaks(Route.Settings, "streaks"),
    Sounds(Route.Settings, "sounds"),
    OpenSourceLicenses(Route.Settings, "open-source-licenses"),
    Username(Route.Settings, "username"),
    MonkeyTaps(Route.Settings, "monkey-taps"),
    EarnPremium(Route.Settings, "earn-premium"),
    Help(Route.Settings, "help"),
    Vote(Route.Settings, "vote"),
    Mute(Route.Settings, "mute"),
    MuteWords(Route.Settings, "mute/words"),
    MuteAuthors(Route.Settings, "mute/authors"),
    AddMute(Route.Settings, "mute/add-mute?muteWord={muteWord}"),

    // Opened by the section router (other screens, links and actions).
    Themes(Route.More, "themes"),
    Wallpapers(Route.More, "wallpapers"),
    ScreenSaver(Route.More, "screen-saver"),
    Review(Route.More, "review"),
    IconApp(Route.More, "icon-app"),
    Skins(Route.More, "skins"),
    Topics(Route.More, "topics"),
    Collections(Route.More, "collections"),
    ManageSubscription(Route.More, "manage-subscription"),
    Login(Route.More, "login"),
    Account(Route.More, "account"),
    ShareApp(Route.More, "share-app"),
    Feedback(Route.More, "feedback"),
    Instagram(Route.More, "instagram"),
    TikTok(Route.More, "tiktok"),
    Facebook(Route.More, "facebook"),
    Pinterest(Route.More, "pinterest"),
    Twitter(Route.More, "twitter"),
    Privacy(Route.More, "privacy"),
    Terms(Route.More, "terms"),
    Slack(Route.More, "slack"),
    Motivation(Route.More, "motivation"),
    Iam(Route.More, "iam"),
    Bible(Route.More, "bible"),
    Facts(Route.More, "facts"),
    Moodlight(Route.More, "moodlight");

    /** The section's navigation route: its graph's route, then its own path. */
    fun route(): String = graph.route() + "/" + path
}
