package com.galmetra.lib.base.bean

/** EventBus event: the course being studied is finished, its screens close. */
class EventFinishCourseAct
