package model

/** Der Motor des Partner-Baums unter dem Namen, unter dem PartnerImport ihn hält. */
typealias Repository = app.contact.CategoryHost
