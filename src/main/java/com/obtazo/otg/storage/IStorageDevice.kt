/*
 * Extends a storage file with the device root, the phone identity file and its name, and a display
 * name.
 */
package com.obtazo.otg.storage

interface IStorageDevice : IStorageFile{
     val deviceFile: IStorageFile?

     val phoneIDFile: IStorageFile?

     val phoneID: String?

     var descriptionName: String
}
