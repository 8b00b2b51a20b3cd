/*
 * An IllegalStateException whose message is always the fixed text "Maintenance".
 */
package com.renmerex.mycosta.exceptions

class MaintenanceException : IllegalStateException("Maintenance")
