package com.obtazo.otg.aimagic.taskcore.client

// Base interface for services
interface BaseService
