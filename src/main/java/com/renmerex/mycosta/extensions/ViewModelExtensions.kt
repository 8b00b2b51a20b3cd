/*
 * Fetches the current language's dictionary straight from the language repository, with no context
 * needed.
 */
package com.renmerex.mycosta.extensions

import com.renmerex.mycosta.network.language.Dictionary
import com.renmerex.mycosta.repository.RepositoryFactory

fun currentLanguage() : Dictionary {
    return RepositoryFactory.languageRepository().currentLanguage().dictionary
}
