package people

import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.lazy.LazyColumn
import androidx.compose.material3.Text
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.saveable.rememberSaveable
import androidx.compose.runtime.setValue
import androidx.compose.ui.Modifier
import androidx.compose.ui.res.stringResource
import app.webview.MenuHeader
import app.webview.MenuRow
import app.webview.MenuScaffold
import app.webview.NameEditor
import com.velmerel.managers.PeopleNames
import com.velmerel.managers.UsernameHistory
import com.velmerel.model.PeopleType
import com.velmerel.vocabulary.R

/**
 * The user's name and the people they named: the name row opens the name editor
 * ([onNavNameEdit]), a person's row opens that person's editor ([onNavPersonEdit]); each row
 * shows the stored name. The back arrow calls [onBack].
 */
@Composable
fun PeopleScreen(
    onBack: () -> Unit,
    onNavNameEdit: () -> Unit,
    onNavPersonEdit: (PeopleType) -> Unit,
) {
    MenuScaffold(title = stringResource(R.string.people_title), onBack = onBack) { padding ->
        LazyColumn(modifier = Modifier.padding(padding)) {
            item {
                MenuRow(
                    title = stringResource(R.string.username),
                    trailing = UsernameHistory.getUsernameOrEmpty().ifEmpty { null },
                    onClick = onNavNameEdit,
                )
            }
            item { MenuHeader(stringResource(R.string.people_header)) }
            PeopleType.entries.forEach { type ->
                item {
                    MenuRow(
                        title = stringResource(type.title),
                        trailing = PeopleNames.get(type).ifEmpty { null },
                        onClick = { onNavPersonEdit(type) },
                    )
                }
            }
        }
    }
}

/**
 * Edits the name of the person of [peopleType], prefilled with the stored one. Save (or the
 * keyboard's send key) stores the field's text, a blank one removing that person, and calls
 * [onNavBackToHome]; the back arrow calls [onBack] without saving.
 */
@Composable
fun PeopleEditScreen(
    onBack: () -> Unit,
    peopleType: PeopleType,
    onNavBackToHome: () -> Unit,
) {
    var name by rememberSaveable { mutableStateOf(PeopleNames.get(peopleType)) }
    val save = {
        PeopleNames.save(peopleType, name)
        onNavBackToHome()
    }
    NameEditor(
        title = stringResource(peopleType.title),
        hint = stringResource(R.string.people_name_hint),
        name = name,
        onNameChange = { name = it },
        onSave = save,
        onBack = onBack,
    )
}
