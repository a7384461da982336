package alladapter;

import android.content.SearchRecentSuggestionsProvider;

/**
 * Keeps the recent search queries that SearchActivity saves and offers them as suggestions.
 */
public class RecentSearchProvider extends SearchRecentSuggestionsProvider {
    public final static String AUTHORITY = "alladapter.RecentSearchProvider";
    public final static int MODE = DATABASE_MODE_QUERIES;

    public RecentSearchProvider() {
        setupSuggestions(AUTHORITY, MODE);
    }
}
