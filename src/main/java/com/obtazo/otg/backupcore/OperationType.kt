/*
 * Maps each backup-core operation to an integer index and a description string. BackupCore uses
 * the description as the intent action and the index as the count-type extra, and the companion
 * converts either form back to an entry.
 */
package com.obtazo.otg.backupcore

enum class OperationType(val index:Int,val description:String) {
    OPERATION_UNKNOWN(0,"Unknown"),
    OPERATION_BACKUP(1,"Backup"),
    OPERATION_RESTORE(2,"Restore"),
    OPERATION_PEND(3,"Pend"),
    OPERATION_COPY_FROM_PHONE(4,"Copy_From_Phone"),
    OPERATION_CANCEL(5,"Cancel"),
    OPERATION_QUERY_STATUS(6,"Query_Status"),
    OPERATION_COUNT(7,"Count"),
    OPERATION_PAUSE_BACKUP(8,"Pause_Backup"),
    OPERATION_RESUME_BACKUP(9,"Resume_Backup"),
    OPERATION_COPY_FROM_DRIVE(10,"Copy_From_Drive");
    companion object{
        /**
         * Matches by index. An unmatched number such as 42 yields OPERATION_BACKUP, not
         * OPERATION_UNKNOWN.
         */
        fun getOperationType(type:Int): OperationType{
            var result = OPERATION_BACKUP
            values().forEach {
                if(it.index == type){
                    result = it
                    return@forEach
                }
            }
            return result
        }

        /**
         * Matches the description ignoring case, so "copy_from_phone" gives
         * OPERATION_COPY_FROM_PHONE. Null or unmatched text gives OPERATION_UNKNOWN.
         */
        fun getOperationType(strType:String?):OperationType{
            var result = OPERATION_UNKNOWN
            strType?.let {
                values().forEach {
                    if(it.description.equals(strType, ignoreCase = true)){
                        result = it
                        return@forEach
                    }
                }
            }

            return result
       }
    }
}
